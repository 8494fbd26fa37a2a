/*
 * Runs one screen by hand as a test and prints what it shows. It resolves the activity from the
 * activity property and builds it with a VIEW intent, adding the link as data when given. It runs
 * 100 ms of looper time, then prints the window's visible views, any showing latest dialog and the
 * latest toast's text. Finally it takes the activity down.
 */
package com.telbeza.slot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts a screen: mvn -q test -Dtest=Launch [-Dactivity=RaceActivity] [-Dlink=slot://...]. The
 * activity is a name in com.telbeza.slot (bluetooth.BluetoothActivity) or a full one (default
 * SlotActivity), opened with the link as its data; it runs a few frames and the texts, buttons
 * and other views it shows are printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.telbeza.slot")
public class Launch {
	@Test
	public void launch() throws Exception {
		String name = System.getProperty("activity", "SlotActivity");
		// Names starting with "com." are used as they are; others are prefixed, so
		// bluetooth.BluetoothActivity reaches the subpackage. asSubclass throws ClassCastException
		// for a class that is not an Activity.
		Class<? extends Activity> c = Class.forName(name.startsWith("com.") ? name : "com.telbeza.slot." + name)
				.asSubclass(Activity.class);
		Intent intent = new Intent(Intent.ACTION_VIEW).setClass(RuntimeEnvironment.getApplication(), c);
		if (System.getProperty("link") != null)
			intent.setData(Uri.parse(System.getProperty("link")));
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		System.out.println("== " + c.getName());
		print(controller.get().getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			print(dialog.getWindow().getDecorView());
		}
		if (ShadowToast.getTextOfLatestToast() != null)
			System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
		// Walking the lifecycle to destroy lets the activity release what it started.
		controller.pause().stop().destroy();
	}

	private void print(View v) {
		// Hidden views, and with them their whole subtrees, print nothing.
		if (!v.isShown()) return;
		// A view with no id (id -1 or 0) prints without a name.
		String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : null;
		// CompoundButton is a Button and Button is a TextView, so the checks run from the most
		// specific type: check boxes print [x] or [ ], buttons [text], texts id: text. Groups
		// recurse into their children, and any other view prints its class name and id.
		if (v instanceof CompoundButton)
			System.out.println("[" + (((CompoundButton) v).isChecked() ? "x" : " ") + "] " + ((Button) v).getText());
		else if (v instanceof Button) System.out.println("[" + ((Button) v).getText() + "]");
		else if (v instanceof TextView) System.out.println((id != null ? id + ": " : "") + ((TextView) v).getText());
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
		else System.out.println("<" + v.getClass().getSimpleName() + (id != null ? " " + id : "") + ">");
	}
}
