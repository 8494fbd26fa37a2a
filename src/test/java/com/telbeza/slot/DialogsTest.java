package com.telbeza.slot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbeza.slot.ads.AdConsentActivity;

import static org.robolectric.res.android.ResourceTypes.*;

import android.content.res.XmlBlock;
import android.hardware.input.InputManagerGlobal;
import android.view.InputDevice;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import org.robolectric.res.android.DataType;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import userdata.UserDataServer;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	static <T extends Activity> T start(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	/** Taps the button labelled with string s, as a user would. */
	static void tap(Activity a, int s) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, a.getString(s), View.FIND_VIEWS_WITH_TEXT);
		for (View v : found)
			if (v instanceof Button && ((Button) v).getText().toString().equals(a.getString(s)))
				v.performClick();
	}

	static SharedPreferences prefs(Context c) {
		return PreferenceManager.getDefaultSharedPreferences(c);
	}

	@Test
	public void privacyPolicyIsDialogSizedAndOkCloses() {
		PrivacyPolicyActivity a = start(PrivacyPolicyActivity.class);
		assertEquals(LayoutParams.MATCH_PARENT, a.getWindow().getAttributes().width);
		assertEquals(LayoutParams.WRAP_CONTENT, a.getWindow().getAttributes().height);
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, a.getString(R.string.privacy_policy), View.FIND_VIEWS_WITH_TEXT);
		assertTrue(found.get(0).isShown());
		tap(a, R.string.ok);
		assertTrue(a.isFinishing());
	}

	@Test
	public void gamepadShowsThePadConnectedAndStoresTheCheckBox() {
		prefs(org.robolectric.RuntimeEnvironment.getApplication()).edit().putBoolean("show_gamepad_dialog", false).commit();
		GamepadActivity a = start(GamepadActivity.class);
		ImageView image = a.findViewById(R.id.gamepadImage);
		TextView label = a.findViewById(R.id.gamepadR1R2);
		assertEquals(R.drawable.moga_pocket, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals(a.getString(R.string.gamepad_r1), label.getText().toString());
		assertFalse(a.isMogaPro());

		InputManager im = a.getSystemService(InputManager.class);
		assertEquals(0, InputDevice.getDeviceIds().length);
		// The system tells the registered listeners of a new device id.
		ReflectionHelpers.callInstanceMethod(InputManagerGlobal.getInstance(), "onInputDevicesChanged", ClassParameter.from(int[].class, new int[] {7, 1}));
		shadowOf(im).addInputDevice(InputDeviceBuilder.newBuilder().setId(7).setName("MOGA Pro HID").build());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.moga_pro, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals(a.getString(R.string.gamepad_r1_r2), label.getText().toString());
		shadowOf(im).removeInputDevice(7);
		a.onInputDeviceRemoved(7);
		assertEquals(R.drawable.moga_pocket, shadowOf(image.getDrawable()).getCreatedFromResId());

		tap(a, R.string.show_gamepad_dialog);
		assertTrue(prefs(a).getBoolean("show_gamepad_dialog", false));
		tap(a, R.string.show_gamepad_dialog);
		assertFalse(prefs(a).getBoolean("show_gamepad_dialog", true));
		tap(a, R.string.ok);
		assertTrue(a.isFinishing());
	}

	@Test
	public void adConsentStoresTheChoiceAndCloses() {
		AdConsentActivity a = start(AdConsentActivity.class);
		tap(a, R.string.allow);
		assertEquals("gdpr", prefs(a).getString("ad_consent", null));
		assertTrue(a.isFinishing());
		a = start(AdConsentActivity.class);
		tap(a, R.string.do_not_allow);
		assertEquals("no", prefs(a).getString("ad_consent", null));
		assertTrue(a.isFinishing());
	}

	static void awaitToasts(int n) throws InterruptedException {
		for (int i = 0; i < 500 && ShadowToast.shownToastCount() < n; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void deleteUserDataNeedsSignInAndDeletesOnlyThatUsersRecords() throws Exception {
		UserDataServer.user = null;
		UserDataServer.failing = false;
		UserDataServer.records.put("ann", Arrays.asList("lap 1"));
		UserDataServer.records.put("bob", Arrays.asList("lap 2"));
		DeleteUserDataActivity a = start(DeleteUserDataActivity.class);
		tap(a, R.string.delete);
		assertEquals(a.getString(R.string.fb_needed_delete_user_data), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(2, UserDataServer.records.size());

		UserDataServer.user = "ann";
		UserDataServer.failing = true;
		tap(a, R.string.delete);
		ProgressDialog d = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals(a.getString(R.string.deleting_user_data), shadowOf(d).getMessage().toString());
		awaitToasts(2);
		assertEquals(a.getString(R.string.error_deleting_user_data), ShadowToast.getTextOfLatestToast());
		assertFalse(d.isShowing());
		assertFalse(a.isFinishing());
		assertEquals(2, UserDataServer.records.size());

		UserDataServer.failing = false;
		tap(a, R.string.delete);
		awaitToasts(3);
		assertEquals(a.getString(R.string.delete_user_data_ok), ShadowToast.getTextOfLatestToast());
		assertFalse(d.isShowing());
		assertTrue(a.isFinishing());
		assertEquals(UserDataServer.records.keySet(), java.util.Collections.singleton("bob"));

		a = start(DeleteUserDataActivity.class);
		tap(a, R.string.cancel);
		assertTrue(a.isFinishing());
	}

	/** An attribute set holding activity="name" with no namespace, as a preference xml would. */
	static AttributeSet attrs(String name) throws Exception {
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
		Object block = ReflectionHelpers.callConstructor(XmlBlock.class, ClassParameter.from(byte[].class, Arrays.copyOf(b.array(), b.position())));
		XmlResourceParser x = ReflectionHelpers.callInstanceMethod(block, "newParser");
		x.next();
		x.next();
		return x;
	}

	@Test
	public void linkPreferenceOpensItsActivityAndIgnoresAnUnknownOne() throws Exception {
		Activity a = start(Activity.class);
		LinkPreference p = new LinkPreference(a, attrs("com.telbeza.slot.PrivacyPolicyActivity"));
		p.onClick();
		assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		p = new LinkPreference(a, attrs("com.telbeza.slot.NoSuchActivity"));
		p.onClick();
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
