package com.telbeza.slot;

import android.app.Activity;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

/**
 * Loops the menu music while the "sound" preference is on. A screen that hands over to another
 * sets keepPlaying, so its pause doesn't stop the music.
 */
public class MusicPlayer {
	static final int[] TRACKS = { R.raw.music0, R.raw.music1 };
	public boolean keepPlaying;
	MediaPlayer player;
	int playing = -1;

	public void play(Activity activity, int n) {
		if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("sound", true))
			return;
		if (player != null && playing != n) {
			player.release();
			player = null;
		}
		if (player == null) {
			player = MediaPlayer.create(activity.getApplicationContext(), TRACKS[n]);
			if (player == null)
				return;
			player.setLooping(true);
			playing = n;
		}
		player.start();
	}

	public void pause(Activity activity) {
		if (keepPlaying) {
			keepPlaying = false;
			return;
		}
		if (player != null && player.isPlaying())
			player.pause();
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public void onActivityResumed(Activity activity, int n) {
		play(activity, n);
	}

	public void onActivityPaused(Activity activity) {
		pause(activity);
	}
}
