/*
 * Tests the car showroom. start builds the activity and runs 50 ms of frames, click presses a view
 * and runs frames, touch sends single-finger events at y 100 to the 3D view, and pixel reads the
 * car texture bitmap held in the renderer's resources. The tests cover drag spin and its decay,
 * model bounds and storage, colour picks from a dialog that rebuild the texture, and Back leaving
 * the music playing. The controller c is kept so that a test can pause the activity.
 */
package com.telbeza.slot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GarageActivityTest {
	ActivityController<GarageActivity> c;
	GarageActivity a;

	void start() {
		c = Robolectric.buildActivity(GarageActivity.class).setup();
		a = c.get();
		frames();
	}

	static void frames() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	void click(int id) {
		a.findViewById(id).performClick();
		frames();
	}

	void touch(int action, float x) {
		a.renderer3d.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 100, 0));
	}

	/** The car's texture at (x, 0): colour 1 at 0, colour 2 at 32. */
	int pixel(int x) {
		return a.renderer3d.resources.bitmaps.get("car1Texture").getPixel(x, 0);
	}

	@Test
	public void theStoredCarTurnsAndADragSpinsIt() throws Exception {
		start();
		// The car is the scene's second child.
		assertSame(a.car, a.scene.children.get(1));
		assertEquals(0xFFFF0000, pixel(0));
		assertEquals(0xFFFFFFFF, pixel(32));
		float angle = a.angle;
		// A 200 px leftward drag released at once leaves spinSpeed at .01 and turns the car by
		// more than 1.9 rad.
		touch(MotionEvent.ACTION_DOWN, 200);
		touch(MotionEvent.ACTION_MOVE, 0);
		touch(MotionEvent.ACTION_UP, 0);
		assertEquals(.01f, a.spinSpeed, 0);
		assertTrue(a.angle > angle + 1.9f);
		// Sleeps in real time as well as idling the looper, so both clocks move on before
		// spinSpeed is checked to have decayed to .001.
		Thread.sleep(950);
		frames();
		assertEquals(.001f, a.spinSpeed, 0);
	}

	@Test
	public void modelsStayWithinZeroToTwoAndAreStored() {
		start();
		// The value at index 14 differs between models, so it shows which model's geometry is
		// loaded.
		assertEquals(2, a.car.geometry.vertices[14], 0);
		// Previous at model 0 stays at 0, and three Next clicks stop at 2, which is stored and
		// reloaded by a new start.
		click(R.id.PreviousCarButton);
		assertEquals(0, a.carModel);
		for (int i = 0; i < 3; i++)
			click(R.id.NextCarButton);
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(a).getInt("car_model", 0));
		assertEquals(3, a.car.geometry.vertices[14], 0);
		start();
		assertEquals(2, a.carModel);
	}

	@Test
	public void paintPicksAreStoredAndRepaintTheCar() {
		start();
		int glId = a.car.material.texture.glId;
		click(R.id.Color1Button);
		View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// Swatches are tagged with their ARGB colour, and the one matching the current colour is
		// selected.
		assertTrue(d.findViewWithTag(0xFFFF0000).isSelected());
		d.findViewWithTag(0xFF00C000).performClick();
		frames();
		click(R.id.Color2Button);
		// The decor view d from the first pick still holds the swatches, so the same dialog serves
		// the second colour.
		assertTrue(d.findViewWithTag(0xFFFFFFFF).isSelected());
		d.findViewWithTag(0xFF0000FF).performClick();
		frames();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0xFF00C000, pixel(0));
		assertEquals(0xFF0000FF, pixel(32));
		// Repainting uploads a new texture, which gets a different GL id.
		assertNotEquals(glId, a.car.material.texture.glId);
		start();
		assertEquals(0xFF00C000, a.color1);
		assertEquals(0xFF0000FF, a.color2);
	}

	@Test
	public void backClosesWithTheMusicPlaying() {
		// Gives every media source a length of 1000 ms and no preparation delay, so the shadow
		// player can prepare and play the music.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		start();
		click(R.id.BackButton);
		// After the pause the music must still be playing, because leaving through Back keeps it
		// going.
		c.pause();
		assertTrue(a.isFinishing());
		assertTrue(GameManager.music.isPlaying());
	}
}
