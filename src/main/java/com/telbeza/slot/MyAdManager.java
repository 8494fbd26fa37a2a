package com.telbeza.slot;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

/**
 * Loads banner ads, personalised only when the stored "ad_consent" is "gdpr" (see
 * AdConsentActivity); otherwise the request asks for non-personalised ads ("npa").
 */
public class MyAdManager {
	static SharedPreferences sharedPrefs;

	public static void initialize(Activity activity) {
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
	}

	public static void loadAd(AdView adView) {
		AdRequest request = new AdRequest();
		if (!"gdpr".equals(sharedPrefs.getString("ad_consent", null)))
			request.addExtra("npa", "1");
		adView.loadAd(request);
	}
}
