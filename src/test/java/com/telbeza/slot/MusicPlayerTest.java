/*
 * Checks MusicPlayer: play starts music, keepPlaying lets exactly one pause through without
 * stopping, and with the sound preference off play does nothing.
 */
package com.telbeza.slot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
	@Test
	public void keepPlayingSkipsOnePauseAndSoundOffPlaysNothing() {
		// Gives each media source 1000 ms and no preparation delay so that the shadow player can
		// start.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		MusicPlayer m = new MusicPlayer();
		m.play(a, 1);
		assertTrue(m.isPlaying());
		// The first pause with keepPlaying set leaves the music on and clears the flag; the next
		// pause stops it.
		m.keepPlaying = true;
		m.pause(a);
		assertTrue(m.isPlaying());
		assertFalse(m.keepPlaying);
		m.pause(a);
		assertFalse(m.isPlaying());
		PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("sound", false).commit();
		m.play(a, 1);
		assertFalse(m.isPlaying());
	}
}
