/*
 * Plays one whole race scenario. It stores camera type 1, clears GameManager's statics and resets
 * RaceStatus before building RaceActivity. Then idle drives time and touches on the 3D view set
 * the throttle. It checks the countdown lights and beeps, the scene's children, speed, the lap,
 * time and position texts, camera cycling and storage on pause, and five laps to the end and
 * FinishActivity. Last, it builds a bare GameEngine without the room.
 */
package com.telbeza.slot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import min3d.Shared;
import min3d.core.Scene;
import min3d.core.TextureManager;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RaceActivityTest {
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void touch(View v, int action, float y) {
		// Event times come from SystemClock.uptimeMillis, which follows the looper clock under
		// Robolectric. x is fixed at 10; y is the throttle position.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
	}

	static String text(RaceActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void raceCountsDownDrivesAndFinishes() throws Exception {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.edit().putInt("cameraType", 1).commit();
		GameManager.context = null;
		GameManager.circuits = null;
		RaceStatus status = RaceStatus.getInstance();
		status.reset(0, 2);
		ActivityController<RaceActivity> controller = Robolectric.buildActivity(RaceActivity.class).setup();
		RaceActivity a = controller.get();
		View view = ((ViewGroup) a.findViewById(R.id.root)).getChildAt(1);
		Car player = status.getCar(0);

		// Countdown: three red lights, then green and RUNNING, a beep each.
		idle(2500);
		assertEquals(RaceStatus.STATUS_START, status.getStatus());
		assertEquals("light_red", a.engine.lights[2].textures().get(0));
		// Throttle is held from before the green light; 700 ms later the race is RUNNING.
		touch(view, MotionEvent.ACTION_DOWN, 0);
		idle(700);
		assertEquals(RaceStatus.STATUS_RUNNING, status.getStatus());
		assertEquals("light_green", a.engine.lights[0].textures().get(0));
		// soundPool is private, so it is read by reflection; beep1 played four times, once per
		// light.
		Field pool = RaceActivity.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		assertEquals(4, shadowOf((SoundPool) pool.get(a)).getResourcePlaybacks(R.raw.beep1).size());
		// Room on: track, two cars, floor, walls, three lights.
		assertEquals(8, a.scene.numChildren());

		// Full throttle up top moves the player; none below three quarters; release stops it.
		idle(1000);
		assertTrue(player.getSpeed() > 0 && player.getSection() + player.getSectionPercentage() > 0);
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, a.audioTrack1.getPlayState());
		assertEquals("1", text(a, R.id.Lap));
		assertEquals("-", text(a, R.id.Time));
		// 0.8 of the height is below three quarters, so there is no throttle: after 2 s the car
		// has stopped and is in second place.
		touch(view, MotionEvent.ACTION_MOVE, view.getHeight() * 0.8f);
		idle(2000);
		assertEquals(0, player.getSpeed(), 0);
		assertEquals("2", text(a, R.id.Position));
		// Throttle again for 500 ms, then release; 2 s later the car is stopped.
		touch(view, MotionEvent.ACTION_MOVE, 0);
		idle(500);
		touch(view, MotionEvent.ACTION_UP, 0);
		idle(2000);
		assertEquals(0, player.getSpeed(), 0);

		// The camera button cycles the types from the stored one; pausing stores it, and the race
		// goes on after a resume.
		assertEquals(1, a.engine.getCameraType());
		// Two clicks from type 1 land on 0.
		a.findViewById(R.id.CameraButton).performClick();
		a.findViewById(R.id.CameraButton).performClick();
		assertEquals(0, a.engine.getCameraType());
		controller.pause();
		assertEquals(0, prefs.getInt("cameraType", -1));
		// 5 s pass while paused before the race resumes.
		idle(5000);
		controller.resume();

		// Five laps at full throttle: END, the player's car rolls to a stop, FinishActivity opens.
		touch(view, MotionEvent.ACTION_DOWN, 0);
		// After 10 s the player is on lap 2 and a lap time is shown; 40 s more reach the end.
		idle(10000);
		assertEquals("2", text(a, R.id.Lap));
		assertTrue(text(a, R.id.Time).startsWith("0:"));
		idle(40000);
		assertEquals(RaceStatus.STATUS_END, status.getStatus());
		assertEquals(Car.LAPS, player.getLap());
		assertEquals(0, player.getSpeed(), 0);
		assertEquals(FinishActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		controller.pause().stop().destroy();
		// Room off: no floor and walls.
		Shared.textureManager(new TextureManager());
		assertEquals(6, new GameEngine(a, new TrackBuilder(0), new Scene(), false).scene.numChildren());
	}
}
