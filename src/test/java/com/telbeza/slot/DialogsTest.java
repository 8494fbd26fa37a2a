/*
 * Drives the app's small dialog-style screens through Robolectric. Each test starts an activity to
 * its resumed state, taps views found by their string resource, and checks window size, stored
 * preferences, toasts, dialogs and whether the activity finishes. The static helpers share one
 * path: find looks up a view by exact text, tap clicks it, prefs reads the application's default
 * preferences, and idle runs the main looper's queued work. The user-data test sets
 * UserDataServer's static fields before each tap to choose sign-in and failure. The
 * link-preference test builds a binary XML attribute set by hand.
 */
package com.telbeza.slot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.res.android.ResourceTypes.*;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.XmlBlock;
import android.content.res.XmlResourceParser;
import android.hardware.input.InputManager;
import android.hardware.input.InputManagerGlobal;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbeza.slot.ads.AdConsentActivity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.res.android.DataType;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import userdata.UserDataServer;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	/**
	 * setup creates, starts, resumes and shows the activity, so its views exist before any find or
	 * tap.
	 */
	static <T extends Activity> T start(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	/** The view showing exactly string s. */
	static View find(Activity a, int s) {
		// findViewsWithText matches case-insensitive substrings, so removeIf keeps only views
		// whose text equals the string exactly; the cast assumes every match is a TextView. get(0)
		// throws when nothing matches, which fails the test, and picks the first in decor-view
		// traversal order when several match.
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, a.getString(s), View.FIND_VIEWS_WITH_TEXT);
		found.removeIf(v -> !((TextView) v).getText().toString().equals(a.getString(s)));
		return found.get(0);
	}

	static void tap(Activity a, int s) {
		find(a, s).performClick();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Runs everything already queued on the main looper, such as posted UI updates, without moving
	 * the clock forward.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void privacyPolicyIsDialogSizedAndOkCloses() {
		PrivacyPolicyActivity a = start(PrivacyPolicyActivity.class);
		// The window takes the full width but only the height of its content.
		assertEquals(LayoutParams.MATCH_PARENT, a.getWindow().getAttributes().width);
		assertEquals(LayoutParams.WRAP_CONTENT, a.getWindow().getAttributes().height);
		assertTrue(find(a, R.string.privacy_policy).isShown());
		tap(a, R.string.ok);
		assertTrue(a.isFinishing());
	}

	@Test
	public void gamepadShowsTheConnectedPadAndStoresTheCheckBox() {
		// Starting from false means the first tap of the check box must store true and the second
		// must store false again.
		prefs().edit().putBoolean("show_gamepad_dialog", false).commit();
		GamepadActivity a = start(GamepadActivity.class);
		ImageView image = a.findViewById(R.id.gamepadImage);
		TextView label = a.findViewById(R.id.gamepadR1R2);
		// With no matching device connected, the activity shows the default pad image and the R1
		// label.
		assertEquals(R.drawable.moga_pocket, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals(a.getString(R.string.gamepad_r1), label.getText());
		// A MOGA Pro appears: the system tells the registered listeners of the new device id.
		ReflectionHelpers.callInstanceMethod(InputManagerGlobal.getInstance(), "onInputDevicesChanged", ClassParameter.from(int[].class, new int[] {7, 1}));
		// The device with id 7 is registered before idle, so when the queued notification is
		// handled the new id can be looked up by its name.
		InputManager im = a.getSystemService(InputManager.class);
		shadowOf(im).addInputDevice(InputDeviceBuilder.newBuilder().setId(7).setName("MOGA Pro HID").build());
		idle();
		assertEquals(R.drawable.moga_pro, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals(a.getString(R.string.gamepad_r1_r2), label.getText());
		shadowOf(im).removeInputDevice(7);
		// The removal callback is called directly rather than through the global notification, so
		// no idle is needed before checking the image.
		a.onInputDeviceRemoved(7);
		assertEquals(R.drawable.moga_pocket, shadowOf(image.getDrawable()).getCreatedFromResId());

		// The check box carries the show_gamepad_dialog text; each tap flips the stored flag.
		tap(a, R.string.show_gamepad_dialog);
		assertTrue(prefs().getBoolean("show_gamepad_dialog", false));
		tap(a, R.string.show_gamepad_dialog);
		assertFalse(prefs().getBoolean("show_gamepad_dialog", true));
		tap(a, R.string.ok);
		assertTrue(a.isFinishing());
	}

	@Test
	public void adConsentStoresTheChoiceAndCloses() {
		AdConsentActivity a = start(AdConsentActivity.class);
		tap(a, R.string.allow);
		assertEquals("gdpr", prefs().getString("ad_consent", null));
		assertTrue(a.isFinishing());
		// A fresh instance is needed because the first one is already finishing.
		a = start(AdConsentActivity.class);
		tap(a, R.string.do_not_allow);
		assertEquals("no", prefs().getString("ad_consent", null));
		assertTrue(a.isFinishing());
	}

	/**
	 * Polls up to 500 times with 10 ms real sleeps, about 5 s in all, idling the main looper each
	 * round so that toasts posted from other work get shown. If the toast never appears, the final
	 * assert fails showing the latest toast text.
	 */
	static void awaitToast(int s) throws InterruptedException {
		String t = RuntimeEnvironment.getApplication().getString(s);
		for (int i = 0; i < 500 && !t.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals(t, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteUserDataNeedsSignInAndDeletesOnlyThatUsersRecords() throws Exception {
		// Signed out: the tap must only toast that sign-in is needed, and no progress dialog may
		// appear.
		UserDataServer.user = null;
		UserDataServer.failing = true;
		UserDataServer.records.put("ann", Arrays.asList("lap 1"));
		UserDataServer.records.put("bob", Arrays.asList("lap 2"));
		DeleteUserDataActivity a = start(DeleteUserDataActivity.class);
		tap(a, R.string.delete);
		awaitToast(R.string.fb_needed_delete_user_data);
		assertNull(ShadowDialog.getLatestDialog());

		// Signed in while the server fails: a progress dialog shows, closes with the error toast,
		// the activity stays open and both users' records remain.
		UserDataServer.user = "ann";
		tap(a, R.string.delete);
		ProgressDialog d = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals(a.getString(R.string.deleting_user_data), shadowOf(d).getMessage());
		awaitToast(R.string.error_deleting_user_data);
		assertFalse(d.isShowing());
		assertFalse(a.isFinishing());
		assertEquals(2, UserDataServer.records.size());

		// Once the server succeeds, only ann's records go and the activity finishes.
		UserDataServer.failing = false;
		tap(a, R.string.delete);
		awaitToast(R.string.delete_user_data_ok);
		assertTrue(a.isFinishing());
		assertEquals(Collections.singleton("bob"), UserDataServer.records.keySet());

		// Cancel finishes a new instance without any server call being checked.
		a = start(DeleteUserDataActivity.class);
		tap(a, R.string.cancel);
		assertTrue(a.isFinishing());
	}

	/** The attribute set of a preference xml element holding activity="name" (no namespace). */
	static XmlResourceParser attrs(String name) throws Exception {
		// Writes into a 1 KB little-endian buffer a compiled XML tree with a single element p. Its
		// one attribute, activity, has both its raw string and its typed string value pointing at
		// pool index v of name, and namespace -1 means none. XmlBlock parses only the bytes used,
		// and newParser is called by reflection. The parser's first next() reports START_DOCUMENT
		// and the second reaches p's start tag, where the attribute getters read from.
		ByteBuffer b = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
		ResStringPool_header.Writer pool = new ResStringPool_header.Writer();
		ResXMLTree_attrExt.Writer start = new ResXMLTree_attrExt.Writer(b, pool, null, "p");
		int v = pool.string(name);
		start.attr(-1, pool.string("activity"), v, new Res_value(DataType.STRING.code(), v), "activity");
		ResXMLTree_endElementExt.Writer end = new ResXMLTree_endElementExt.Writer(b, pool, null, "p");
		ResXMLTree_header.write(b, pool, () -> {
			ResXMLTree_node.write(b, RES_XML_START_ELEMENT_TYPE, start::write);
			ResXMLTree_node.write(b, RES_XML_END_ELEMENT_TYPE, end::write);
		});
		XmlResourceParser x = ReflectionHelpers.callInstanceMethod(new XmlBlock(Arrays.copyOf(b.array(), b.position())), "newParser");
		x.next();
		x.next();
		return x;
	}

	@Test
	public void linkPreferenceOpensItsActivityAndIgnoresAnUnknownOne() throws Exception {
		Activity a = start(Activity.class);
		// A known class name makes onClick start that activity; an unknown name starts nothing and
		// does not throw.
		new LinkPreference(a, attrs("com.telbeza.slot.PrivacyPolicyActivity")).onClick();
		assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		new LinkPreference(a, attrs("com.telbeza.slot.NoSuchActivity")).onClick();
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
