/*
 * Exercises the circuit editor. Each test sets GameManager.editorLanes and builds the activity,
 * then clicks buttons by label, sends multi-finger touches to the 3D view, or dispatches key
 * events. It checks the track model, the stored "editorLayout" preference, the saved circuit list,
 * the renderer geometry and the camera fields. start keeps the activity in the field a that click,
 * touch and stored all read. frames advances the main looper 50 ms so that scheduled frame work
 * runs.
 */
package com.telbeza.slot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.view.MotionEvent.*;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import com.telbeza.slot.track.CircuitStore;
import com.telbeza.slot.track.TrackPiece;
import com.telbeza.slot.track.TrackPoint;

import engine.MathUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {
	EditorActivity a;

	void start(int lanes) {
		// Lanes 2 and 4 start a new circuit of that width, while -1 reopens the one stored by the
		// previous start, as newCircuitsAreStoredAndReopened shows.
		GameManager.editorLanes = lanes;
		a = Robolectric.buildActivity(EditorActivity.class).setup().get();
		frames();
	}

	static void frames() {
		// idleFor moves the looper clock forward, so runnables delayed by up to 50 ms run as well,
		// not just those already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Clicks the buttons labelled with each word in turn (no label holds another). */
	void click(String labels) {
		// findViewsWithText matches case-insensitive substrings, hence the rule that no label may
		// hold another; the first match is clicked.
		for (String label : labels.split(" ")) {
			ArrayList<View> found = new ArrayList<View>();
			a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
			found.get(0).performClick();
		}
	}

	/** xy holds x, y of each finger, ids 0, 1, ...; action | 256 is finger 1's. */
	void touch(int action, float... xy) {
		// An odd trailing value is dropped by the integer division.
		int n = xy.length / 2;
		PointerProperties[] pp = new PointerProperties[n];
		PointerCoords[] pc = new PointerCoords[n];
		for (int i = 0; i < n; i++) {
			pp[i] = new PointerProperties();
			pp[i].id = i;
			pc[i] = new PointerCoords();
			pc[i].x = xy[2 * i];
			pc[i].y = xy[2 * i + 1];
		}
		// Down time and event time are both 0; the event goes to the renderer's view, so the
		// editor's touch handling sees it as it would a real gesture.
		a.renderer3d.view.dispatchTouchEvent(obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	String stored() {
		return PreferenceManager.getDefaultSharedPreferences(a).getString("editorLayout", "");
	}

	@Test
	public void newCircuitsAreStoredAndReopened() {
		start(2);
		assertEquals(View.VISIBLE, a.findViewById(R.id.R4Buttons).getVisibility());
		assertEquals(TrackPiece.STRAIGHT, a.track.pieces.get(0).type);
		start(4);
		assertEquals(View.GONE, a.findViewById(R.id.R4Buttons).getVisibility());
		// Layout stored by the 4-lane start; the reopened track must serialize to the same string.
		String layout = stored();
		start(-1);
		assertEquals(4, a.track.lanes);
		assertEquals(TrackPiece.STRAIGHT_QUARTER, a.track.pieces.get(0).type);
		assertEquals(layout, a.track.serialize());
		click("Back");
		assertTrue(a.isFinishing());
	}

	@Test
	public void onlyClosedCircuitsAreSaved() {
		start(2);
		click("Save");
		assertEquals(a.getString(R.string.track_not_closed), ShadowToast.getTextOfLatestToast());
		// After these eight pieces the end point (position 9) is back at the origin facing -x, yet
		// Save still refuses, as the second toast and the empty circuit list show.
		click("Right1 Right1 Right1 Right1 Half Right1 Right1 Half");
		TrackPoint end = a.track.positions.get(9);
		assertEquals(0, Math.hypot(end.position.x, end.position.y), 1e-3);
		assertEquals(-1, end.direction.x, 1e-3);
		click("Save");
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(CircuitStore.list().isEmpty());
		// Four deletes drop the last four pieces, and the new pieces give a circuit that Save
		// accepts; it is stored under the same layout as editorLayout and the editor finishes.
		click("Delete Delete Delete Delete Straight Right1 Right1 Right1 Right1");
		click("Save");
		assertEquals(Arrays.asList(stored()), CircuitStore.list());
		assertTrue(a.isFinishing());
	}

	@Test
	public void editsAreStoredAndRebuildTheTrack() {
		start(2);
		// The old geometry is kept to show that the clicks alone do not replace it; the track is
		// rebuilt only on the next frame.
		Object geometry = a.renderer.trackObject.geometry;
		// Up, Up, Down leaves the last piece at height 1, and Bridge sets its BRIDGE modifier bit.
		click("Straight Left1 Up Up Down Bridge");
		assertEquals(a.track.serialize(), stored());
		assertEquals(3, a.track.pieces.size());
		assertEquals(1, a.track.pieces.get(2).height);
		assertEquals(TrackPiece.BRIDGE, a.track.pieces.get(2).modifiers & TrackPiece.BRIDGE);
		assertSame(geometry, a.renderer.trackObject.geometry);
		frames();
		assertEquals(4 * 6, a.renderer.trackObject.geometry.vertices.length);
		// After the rebuild the camera target follows the x of the track's end point.
		assertEquals(a.track.positions.get(3).position.x, a.scene.camera.target.x, 0);
		click("Delete Delete Delete");
		assertEquals(1, a.track.pieces.size());
		assertEquals(a.track.serialize(), stored());
	}

	@Test
	public void fingersAndGamepadMoveTheCameraWithinLimits() {
		start(2);
		// A 160 px leftward drag turns cameraAngle to PI/2. Vertical drags set the elevation, here
		// ending at PI/3 and at PI/10.
		touch(ACTION_DOWN, 200, 200);
		touch(ACTION_MOVE, 40, 200);
		assertEquals(MathUtils.PI / 2, a.cameraAngle, 1e-5);
		touch(ACTION_MOVE, 40, 670);
		assertEquals(MathUtils.PI / 3, a.cameraElevation, 1e-5);
		touch(ACTION_MOVE, 40, -400);
		assertEquals(MathUtils.PI / 10, a.cameraElevation, 1e-5);
		touch(ACTION_POINTER_DOWN | 256, 100, 100, 200, 100);
		// Zoom is the starting finger gap over the current one: 100/150 = 2/3. A gap of 300 would
		// give 1/3 but stays at 0.5, and a gap of 20 gives 5.
		touch(ACTION_MOVE, 75, 100, 225, 100);
		assertEquals(2 / 3f, a.zoom, 1e-5);
		touch(ACTION_MOVE, 0, 100, 300, 100);
		assertEquals(.5f, a.zoom, 0);
		touch(ACTION_MOVE, 140, 100, 160, 100);
		assertEquals(5, a.zoom, 0);
		touch(ACTION_POINTER_UP | 256, 140, 100, 160, 100);
		touch(ACTION_UP, 140, 100);
		// Button X lowers zoom by 0.25, from 5 to 4.75.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_X));
		assertEquals(4.75f, a.zoom, 0);
		// Holding R1 across a frame turns the camera; after release, a further frame leaves the
		// angle unchanged.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_R1));
		frames();
		float angle = a.cameraAngle;
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_R1));
		assertTrue(angle > MathUtils.PI / 2 + .1f);
		frames();
		assertEquals(angle, a.cameraAngle, 0);
		// The camera sits above its target by distance times sin(elevation): 150 * 4.75 *
		// sin(PI/10).
		assertEquals(150 * 4.75f * Math.sin(MathUtils.PI / 10),
				a.scene.camera.position.z - a.scene.camera.target.z, 1e-3);
	}
}
