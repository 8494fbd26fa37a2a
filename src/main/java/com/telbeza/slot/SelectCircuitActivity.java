/*
 * Lets the player choose a track from a list and a difficulty level. A tap resets the shared
 * RaceStatus with the chosen track and level, then opens RaceActivity while a loading dialog is
 * shown.
 */
package com.telbeza.slot;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.ads.AdView;

public class SelectCircuitActivity extends ListActivity {
	SharedPreferences sharedPrefs;
	TrackAdapter adapter;
	ProgressDialog loadingDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		if(null==sharedPrefs)
			sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.select_circuit);
		// The list starts at the level handed over in GameManager.level (1 easy to 3 hard).
		int[] levelButtons = { R.id.levelRadioButtonEasy, R.id.levelRadioButtonMedium, R.id.levelRadioButtonHard };
		((RadioGroup)findViewById(R.id.levelRadioGroup)).check(levelButtons[GameManager.level - 1]);
		MyAdManager.initialize(this);
		MyAdManager.loadAd((AdView)findViewById(R.id.adView));
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // The list position of a track is later used directly as its track number.
        adapter = new TrackAdapter(this);
        setListAdapter(adapter);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// The loading dialog is closed when leaving, so it is not still showing on return.
		if(null!=loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		loadingDialog = ProgressDialog.show(this, "", getString(R.string.loading), 
    			true, true);
    	loadingDialog.show();
    	
    	// level stays 0 if no radio button is checked.
    	int level = 0;
    	
		switch(((RadioGroup)findViewById(R.id.levelRadioGroup)).getCheckedRadioButtonId()) {
		case R.id.levelRadioButtonEasy:
			level = 1;
			break;
		case R.id.levelRadioButtonMedium:
			level = 2;
			break;
		case R.id.levelRadioButtonHard:
			level = 3;
			break;
		}
		
		// The status returns to START so the race opens with the light sequence, and level becomes
		// the opponent car's setting.
		RaceStatus.getInstance().reset(position, level);
		
		Intent intent = new Intent(this, RaceActivity.class);
		// This activity is not finished, so it stays below the race screen.
		startActivity(intent);
	}
	
	public void onBackAction(View v) {
		finish();
	}
}
