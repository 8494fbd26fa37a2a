package com.telbeza.slot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.telbeza.slot.track.CircuitStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class ImportCircuitActivityTest {
	/** Opens the link, then pauses or closes the dialog with OK; returns the dialog's text. */
	static String open(String link, boolean pause) {
		ActivityController<ImportCircuitActivity> c = Robolectric.buildActivity(
				ImportCircuitActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		if (pause)
			c.pause();
		else
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(d.isShowing());
		// A paused activity is not finishing; the OK button finishes it.
		assertEquals(!pause, c.get().isFinishing());
		return shadowOf(d).getMessage().toString();
	}

	@Test
	public void linkSavesCircuit() throws Exception {
		String layout = "2 0,65536,0 4,0,0 4,0,0 4,0,0 4,0,0 4,0,0 4,0,0 4,0,0 4,0,0";
		int saved = CircuitStore.list().size();
		assertEquals("The circuit was saved with your custom circuits.",
				open("slot://circuit?layout=" + URLEncoder.encode(layout, "UTF-8"), false));
		assertEquals(layout, CircuitStore.list().get(saved));
		String error = "The circuit could not be imported.";
		// A missing layout parameter and an unreadable one both give the error; the paused case
		// shows pausing also dismisses the dialog.
		assertEquals(error, open("slot://circuit", false));
		assertEquals(error, open("slot://circuit?layout=2+99%2C0%2C0", true));
		// Only the first, valid link added a circuit.
		assertEquals(saved + 1, CircuitStore.list().size());
	}
}
