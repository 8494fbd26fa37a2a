/*
 * Offers the two multiplayer modes. Bluetooth resets the shared app state and opens
 * BluetoothActivity. Local play sets localMultiplayer, builds the starting grid with gridBuilder
 * and advances with app.nextScreen. Music plays while the screen is visible, and the volume keys
 * control the music stream.
 */
package com.telbeza.slot;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telbeza.slot.bluetooth.BluetoothActivity;

public class MultiplayerActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
			getWindow().setAttributes(params);
		}
		super.onCreate(savedInstanceState);

		setContentView(R.layout.multiplayer);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	public void onBluetoothAction(View v) {
		app.reset();
		// The flag is set after app.reset(), so the reset cannot clear it.
		app.bluetooth=true;
		Intent intent = new Intent(this, BluetoothActivity.class);
		startActivity(intent);
	}
	
	public void onLocalAction(View v) {
		app.bluetooth=false;
		app.localMultiplayer = true;
		// The grid is built before nextScreen, so the next screen finds it in app.grid.
		app.grid = app.gridBuilder
		.build(3);
		app.nextScreen();
	}

	@Override
	protected void onPause() {
		super.onPause();
		app.music.pause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.music.play(this, 1);
		app.setActivity(this);

		Animation left4 = AnimationUtils.loadAnimation(this,
				R.anim.animation_left_4);
		findViewById(R.id.BackButton).startAnimation(left4);
	}
}
