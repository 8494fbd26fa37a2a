/*
 * Robolectric tests of the circuit category screen: level buttons stored in preferences and
 * GameManager, the level carried into the circuit list and the opponent car, the locked-level
 * mode, and the storage permission gate on custom circuits, with and without a rationale dialog.
 * GameManager holds static state, so setUp resets it before each test.
 */
package com.telbeza.slot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RadioGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CircuitCategoryActivityTest {
	/**
	 * The storage permission that custom mode needs before it opens the list.
	 */
	static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	@Before
	public void setUp() {
		GameManager.reset();
		// Clears the circuit list, so the later check that Simple fills it proves the click did.
		GameManager.circuits = null;
		// Gives every media source a 1000 ms clip with no preparation delay, so the music can
		// start under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@Test
	public void levelButtonsStoreTheLevelAndSimpleStartsTheCircuitList() {
		ActivityController<CircuitCategoryActivity> c = Robolectric.buildActivity(CircuitCategoryActivity.class).setup();
		CircuitCategoryActivity a = c.get();
		// Music plays once the screen is set up and stops on pause, as checked at the end.
		assertTrue(GameManager.musicPlayer.isPlaying());
		a.findViewById(R.id.levelButtonHard).performClick();
		// Hard is level 3; reading the default 1 would mean nothing was stored.
		assertEquals(3, a.preferences.getInt("level", 1));
		// The tapped level button shows the on tab while the others show the off tab.
		assertEquals(R.drawable.background_button_tab_on,
				shadowOf(a.findViewById(R.id.levelButtonHard).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.background_button_tab_off,
				shadowOf(a.findViewById(R.id.levelButtonEasy).getBackground()).getCreatedFromResId());
		a.findViewById(R.id.SimpleButton).performClick();
		assertEquals(3, GameManager.level);
		assertTrue(GameManager.circuits.size() > 0);
		assertEquals(SelectCircuitActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Robolectric only records the started intent, so the list activity is built here by hand.
		SelectCircuitActivity list = Robolectric.buildActivity(SelectCircuitActivity.class).setup().get();
		assertEquals(R.id.levelRadioButtonHard, ((RadioGroup) list.findViewById(R.id.levelRadioGroup)).getCheckedRadioButtonId());
		shadowOf(list.getListView()).performItemClick(0);
		// Picking the first circuit sets car 1's opponent level from the chosen level.
		assertEquals(3, RaceStatus.getInstance().getCar(1).ia);
		c.pause();
		assertFalse(GameManager.musicPlayer.isPlaying());
	}

	@Test
	public void lockedLevelIsOneWithTheButtonsHiddenAndBackCloses() {
		// With the level locked, the level buttons are hidden and a mode starts at level 1.
		GameManager.levelLocked = true;
		CircuitCategoryActivity a = Robolectric.buildActivity(CircuitCategoryActivity.class).setup().get();
		assertEquals(View.GONE, a.findViewById(R.id.levelButtonEasy).getVisibility());
		a.findViewById(R.id.FourLaneButton).performClick();
		assertEquals(1, GameManager.level);
		a.findViewById(R.id.BackButton).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void customModeNeedsStorage() {
		CircuitCategoryActivity a = Robolectric.buildActivity(CircuitCategoryActivity.class).setup().get();
		a.findViewById(R.id.CustomButton).performClick();
		// Without the grant the click only requests it, with code 1, and shows no dialog.
		assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
		assertNull(ShadowDialog.getLatestDialog());
		shadowOf(a).clearNextStartedActivities();
		// A denial and an empty result, as from a cancelled request, both start nothing.
		a.onRequestPermissionsResult(1, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_DENIED });
		a.onRequestPermissionsResult(1, new String[0], new int[0]);
		assertNull(shadowOf(a).getNextStartedActivity());
		a.onRequestPermissionsResult(1, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(SelectCircuitActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// With a rationale due, the click shows a dialog first and requests only after its
		// positive button; the request appears as a started permissions intent once the main
		// looper runs.
		shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		a = Robolectric.buildActivity(CircuitCategoryActivity.class).setup().get();
		a.findViewById(R.id.CustomButton).performClick();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNull(shadowOf(a).getNextStartedActivity());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivity().getAction());

		// Once granted, the click goes straight to the circuit list.
		shadowOf(a.getApplication()).grantPermissions(STORAGE);
		shadowOf(a).clearNextStartedActivities();
		a.findViewById(R.id.CustomButton).performClick();
		assertEquals(SelectCircuitActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
