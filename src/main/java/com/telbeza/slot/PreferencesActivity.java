package com.telbeza.slot;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The "sound" and "room" check boxes, both on by default.
 */
public class PreferencesActivity extends PreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferences);
		addPreferencesFromResource(R.xml.preferences);
	}
}
