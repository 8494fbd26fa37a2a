/*
 * Checks that the multiplayer menu's buttons set GameManager's static flags and start the next
 * screen. The Bluetooth button turns bluetooth on and local play off, unlocks the level and starts
 * BluetoothActivity. The Local button turns bluetooth off and local play on, sets the grid to 0,
 * 1, 2, locks the level, starts CircuitCategoryActivity and finishes. A second instance checks
 * that Back finishes.
 */
package com.telbeza.slot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiplayerActivityTest {
	@Test
	public void bluetoothLocalAndBack() {
		// Flags start opposite to what the Bluetooth button sets, so each change shows.
		GameManager.localMultiplayer = true;
		GameManager.levelLocked = true;
		MultiplayerActivity a = Robolectric.buildActivity(MultiplayerActivity.class).setup().get();
		a.findViewById(R.id.BluetoothButton).performClick();
		assertTrue(GameManager.bluetooth);
		assertFalse(GameManager.localMultiplayer);
		assertFalse(GameManager.levelLocked);
		assertEquals(com.telbeza.slot.bluetooth.BluetoothActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// getNextStartedActivity already took the Bluetooth intent off the queue, so the next one
		// read is the Local button's.
		a.findViewById(R.id.LocalButton).performClick();
		assertFalse(GameManager.bluetooth);
		assertTrue(GameManager.localMultiplayer);
		assertArrayEquals(new int[] { 0, 1, 2 }, GameManager.grid);
		assertTrue(GameManager.levelLocked);
		assertEquals(CircuitCategoryActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());

		MultiplayerActivity b = Robolectric.buildActivity(MultiplayerActivity.class).setup().get();
		b.findViewById(R.id.BackButton).performClick();
		assertTrue(b.isFinishing());
	}
}
