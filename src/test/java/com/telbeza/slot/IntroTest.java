/*
 * Tests the rotating menu screens, the preferences list and the banner request. Touches go to the
 * root's second child, and the angle of the camera position around z tells which of four panels is
 * faced. A drag spins the view, which coasts and, in SlotActivity, snaps to quarter turns offset
 * by 0.2 rad. A tap near the centre opens the faced panel, and a tap near either edge turns one
 * panel. The instrumented package reads the looper clock, so idle advances the app's time too.
 */
package com.telbeza.slot;

import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.ui.Dashboard;

import java.time.Duration;

import min3d.core.RendererActivity;
import min3d.vos.Number3d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The app's classes are instrumented so that their System.currentTimeMillis() is the looper's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.telbeza.slot")
public class IntroTest {
	static final double QUARTER = Math.PI / 2;
	/**
	 * Targets expected from panels 0 to 2: short activity class names, or the link's data string
	 * for the market panel.
	 */
	static final String[] PANELS = { ".SelectCircuitActivity", "market://search?q=pub:publisher.example",
			".PreferencesActivity" };

	static void idle(long ms) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static View view(Activity a) {
		// The root's second child is the view that receives the menu's touches.
		return ((ViewGroup) a.findViewById(R.id.root)).getChildAt(1);
	}

	static void touch(View v, int action, float x) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 100, 0));
	}

	static void tap(View v, float x) {
		touch(v, ACTION_DOWN, x);
		touch(v, ACTION_UP, x);
	}

	/** Drags across half the 320 px view in the given time, releasing 100 ms later. */
	static void drag(View v, float from, float to, long ms) {
		touch(v, ACTION_DOWN, from);
		idle(ms);
		touch(v, ACTION_MOVE, to);
		idle(100);
		touch(v, ACTION_UP, to);
	}

	static double angle(RendererActivity a) {
		Number3d p = a.scene.camera().position;
		// atan2(y, x) gives the angle in (-PI, PI].
		return Math.atan2(p.y, p.x);
	}

	/** The panel faced: 0 circuits, 1 market, 2 preferences, 3 online. */
	static int panel(RendererActivity a) {
		// Rounds to the nearest quarter turn, and & 3 maps negative counts too: -PI/2 rounds to
		// -1, and -1 & 3 is 3.
		return (int) Math.round(angle(a) / QUARTER) & 3;
	}

	static String started(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Activities give their short class name, such as ".SelectCircuitActivity"; a link intent
		// has no component, so its data string is used.
		return i.getComponent() != null ? i.getComponent().getShortClassName() : i.getDataString();
	}

	@Test
	public void slotActivityDragCoastsAndSnapsAndTapsTurnOrOpenTheFacedPanel() {
		// Offline, logged out, and the dashboard not opened.
		OpenFeint.networkConnected = OpenFeint.userLoggedIn = Dashboard.opened = false;
		SlotActivity a = Robolectric.buildActivity(SlotActivity.class).setup().get();
		// Building the activity already sent a banner request.
		assertNotNull(((AdView) a.findViewById(R.id.adView)).lastRequest);
		View v = view(a);
		idle(3000);
		// After 3 s the view rests at 0.2 rad.
		assertEquals(0.2, angle(a), 0.01);
		// 160 px in 200 ms turns about one quarter; 100 ms later it is still coasting, and after 5
		// s it rests on a quarter turn plus 0.2.
		drag(v, 300, 140, 200);
		assertEquals(0.2 + QUARTER, angle(a), 0.05);
		idle(100);
		assertTrue(angle(a) > 0.2 + QUARTER + 0.1);
		idle(5000);
		assertEquals(0, Math.IEEEremainder(angle(a) - 0.2, QUARTER), 0.01);
		int first = panel(a);
		for (int i = 0; i < 4; i++) {
			int p = panel(a);
			tap(v, 160);
			// Panel 3 is the online one. Offline gives the network toast and no dashboard,
			// connected but logged out gives the logged-in toast and still opens the dashboard,
			// and logged in opens it with no toast.
			if (p < 3) assertEquals(PANELS[p], started(a));
			else {
				assertEquals(a.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
				assertFalse(Dashboard.opened);
				OpenFeint.networkConnected = true;
				tap(v, 160);
				assertEquals(a.getString(R.string.error_logged_in), ShadowToast.getTextOfLatestToast());
				assertTrue(Dashboard.opened);
				OpenFeint.userLoggedIn = true;
				Dashboard.opened = false;
				ShadowToast.reset();
				tap(v, 160);
				assertTrue(Dashboard.opened);
				assertNull(ShadowToast.getLatestToast());
			}
			// A tap at 315 px, near the right edge of the 320 px view, turns to the next panel.
			tap(v, 315);
			idle(3000);
			assertEquals(p + 1 & 3, panel(a));
		}
		// A tap at 5 px turns back one panel: first + 3 & 3.
		tap(v, 5);
		idle(3000);
		assertEquals(first + 3 & 3, panel(a));
	}

	@Test
	public void testActivityCoastsWithoutSnappingAndATapOpensTheFacedPanel() {
		TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
		View v = view(a);
		idle(100);
		// A 90 ms drag coasts without snapping and stops about 0.56 rad off a quarter turn, facing
		// panel 2.
		drag(v, 300, 140, 90);
		idle(5000);
		double rest = angle(a);
		idle(1000);
		assertEquals(rest, angle(a), 1e-6);
		assertEquals(0.56, Math.abs(Math.IEEEremainder(rest - 0.2, QUARTER)), 0.1);
		tap(v, 160);
		assertEquals(2, panel(a));
		assertEquals(PANELS[2], started(a));
	}

	@Test
	public void preferencesShowSoundAndRoomCheckedAndAClickStoresIt() {
		Activity a = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		idle(100);
		ListView list = a.findViewById(android.R.id.list);
		// Two rows, sound and room, both checked by default; clicking the room row stores false.
		assertEquals(2, list.getChildCount());
		int[] titles = { R.string.preferences_sound, R.string.preferences_room };
		for (int i = 0; i < 2; i++) {
			View row = list.getChildAt(i);
			assertEquals(a.getString(titles[i]), ((TextView) row.findViewById(android.R.id.title)).getText());
			assertTrue(((CheckBox) row.findViewById(android.R.id.checkbox)).isChecked());
		}
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("room", true));
	}

	@Test
	public void bannerRequestIsPersonalisedOnlyWithGdprConsent() {
		for (String consent : new String[] { "gdpr", "no" }) {
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putString("ad_consent", consent).commit();
			Activity a = Robolectric.buildActivity(TestActivity.class).setup().get();
			// The banner request carries npa "1" for any consent but "gdpr", and no npa extra with
			// it.
			assertEquals("gdpr".equals(consent) ? null : "1",
					((AdView) a.findViewById(R.id.adView)).lastRequest.extras.get("npa"));
		}
	}
}
