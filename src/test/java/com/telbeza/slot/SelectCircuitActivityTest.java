/*
 * Checks the circuit-selection screen from setup to leaving it. With no circuits or context cached
 * in GameManager, setting up the activity should fill GameManager.circuits from the provider's
 * mode-0 list and show four rows. Tapping the last row with the hard level chosen should show a
 * loading dialog, store track 3 and car 1's ia value of 3 in RaceStatus, and start RaceActivity.
 * Pausing should close the dialog, and the back button should finish the screen.
 */
package com.telbeza.slot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SelectCircuitActivityTest {
	@Test
	public void tapStartsRaceAndBackCloses() {
		// Clearing the shared statics makes the activity load its own list, so the equality check
		// below shows that it was the one that filled GameManager.circuits.
		GameManager.circuits = null;
		GameManager.context = null;
		ActivityController<SelectCircuitActivity> c = Robolectric.buildActivity(SelectCircuitActivity.class).setup();
		SelectCircuitActivity a = c.get();
		ListView list = a.getListView();
		assertEquals(GameManager.circuitProvider.getCircuits(0), GameManager.circuits);
		assertEquals(4, list.getCount());
		// A null convertView makes the adapter build a new row; index 3 is the fourth and last
		// circuit.
		TextView row = (TextView) list.getAdapter().getView(3, null, list);
		assertEquals("Circuit 4 (2 lanes)", row.getText().toString());
		// Hard is chosen before the tap, and the test then expects car 1's ia to be 3.
		a.findViewById(R.id.levelRadioButtonHard).performClick();
		shadowOf(list).performItemClick(3);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertEquals(3, RaceStatus.getInstance().getTrackNumber());
		assertEquals(3, RaceStatus.getInstance().getCar(1).ia);
		assertEquals(RaceActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Pausing with the race already started must close the dialog.
		c.pause();
		assertFalse(loading.isShowing());
		c.resume();
		a.findViewById(R.id.backButton).performClick();
		assertTrue(a.isFinishing());
	}
}
