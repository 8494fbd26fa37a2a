/*
 * Shows a dialog-sized screen describing gamepad controls, with a checkbox that records in the
 * "show_gamepad_dialog" preference whether it should appear again. The checkbox is refreshed from
 * preferences on each resume. The picture and the R1/R2 label follow isMogaPro(), and OK simply
 * closes the screen.
 */
package com.telbeza.slot;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

public class GamepadActivity  extends BaseActivity {
	SharedPreferences prefs;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full width with content height makes the activity display like a dialog.
        getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);

        setContentView(R.layout.dialog_gamepad);
        
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
    }
    
    public void onOkAction(View v) {
    	finish();
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		
		((CheckBox) findViewById(R.id.showGamepadCheckbox)).setChecked(prefs.getBoolean("show_gamepad_dialog", true));
		
		((CheckBox) findViewById(R.id.showGamepadCheckbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			// The listener is attached after setChecked, so restoring the saved state does not
			// write back; each later toggle is committed at once.
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences.Editor e=prefs.edit();
				e.putBoolean("show_gamepad_dialog",isChecked);
				e.commit();
			}
		});
	}
	

	@Override
	public final void updateGamepadInfo() {
		if (!isMogaPro()) {
			((ImageView) findViewById(R.id.gamepadImage)).setImageResource(R.drawable.moga_pocket);
			((TextView) findViewById(R.id.gamepadR1R2)).setText(R.string.gamepad_r1);
		} else {
			((ImageView) findViewById(R.id.gamepadImage)).setImageResource(R.drawable.moga_pro);
			((TextView) findViewById(R.id.gamepadR1R2)).setText(R.string.gamepad_r1_r2);
		}
	}
}
