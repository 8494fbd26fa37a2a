/*
 * Shows the ad-consent dialog and records the user's choice under the "ad_consent" key of the
 * default shared preferences, "gdpr" to allow or "no" to refuse, then closes the screen.
 */
package com.telbeza.slot.ads;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

import com.telbeza.slot.BaseActivity;

import com.telbeza.slot.R;

public class AdConsentActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so the dialog spans the screen width but is only as tall as its
        // content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.dialog_ad_consent);
    }

    public void onAllowAction(View v) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("ad_consent", "gdpr");
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so finish() does not wait on storage.
        editor.apply();
        finish();
    }

    public void onDoNotAllowAction(View v) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("ad_consent", "no");
        editor.apply();
        finish();
    }
}
