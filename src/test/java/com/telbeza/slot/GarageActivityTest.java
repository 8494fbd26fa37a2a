package com.telbeza.slot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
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
	GarageActivity start() {
		GarageActivity a = Robolectric.buildActivity(GarageActivity.class).setup().get();
		frames(50);
		return a;
	}

	static void frames(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void touch(View v, int action, float x) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 100, 0));
	}

	int pixel(GarageActivity a, int x) {
		return a.renderer3d.resources.bitmaps.get("car1Texture").getPixel(x, 0);
	}

	@Test
	public void theStoredCarTurnsAndADragSpinsIt() throws Exception {
		GarageActivity a = start();
		assertSame(a.car, a.scene.children.get(1));
		assertEquals(2, a.car.geometry.vertices[14], 0);
		assertEquals(0xFFFF0000, pixel(a, 0));
		assertEquals(0xFFFFFFFF, pixel(a, 32));
		float angle = a.angle;
		View v = a.renderer3d.view;
		touch(v, MotionEvent.ACTION_DOWN, 200);
		touch(v, MotionEvent.ACTION_MOVE, 150);
		touch(v, MotionEvent.ACTION_UP, 150);
		assertEquals(.01f, a.spinSpeed, 0);
		assertTrue(a.angle > angle + .4f);
		Thread.sleep(950);
		frames(20);
		assertEquals(.001f, a.spinSpeed, 0);
	}

	@Test
	public void modelsStayWithinZeroToTwoAndAreStored() {
		GarageActivity a = start();
		a.findViewById(R.id.PreviousCarButton).performClick();
		assertEquals(0, a.carModel);
		for (int i = 0; i < 3; i++)
			a.findViewById(R.id.NextCarButton).performClick();
		frames(20);
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(a).getInt("car_model", 0));
		assertEquals(3, a.car.geometry.vertices[14], 0);
		assertEquals(2, start().carModel);
	}

	@Test
	public void paintPicksAreStoredAndRepaintTheCar() {
		GarageActivity a = start();
		int glId = a.car.material.texture.glId;
		a.findViewById(R.id.Color1Button).performClick();
		View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(d.findViewWithTag(0xFFFF0000).isSelected());
		d.findViewWithTag(0xFF00C000).performClick();
		frames(20);
		a.findViewById(R.id.Color2Button).performClick();
		assertTrue(d.findViewWithTag(0xFFFFFFFF).isSelected());
		d.findViewWithTag(0xFF0000FF).performClick();
		frames(20);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0xFF00C000, pixel(a, 0));
		assertEquals(0xFF0000FF, pixel(a, 32));
		assertNotEquals(glId, a.car.material.texture.glId);
		a = start();
		assertEquals(0xFF00C000, a.color1);
		assertEquals(0xFF0000FF, a.color2);
	}

	@Test
	public void backClosesWithTheMusicPlaying() {
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ActivityController<GarageActivity> c = Robolectric.buildActivity(GarageActivity.class).setup();
		GarageActivity a = c.get();
		a.findViewById(R.id.BackButton).performClick();
		c.pause();
		assertTrue(a.isFinishing());
		assertTrue(GameManager.music.isPlaying());
	}
}
