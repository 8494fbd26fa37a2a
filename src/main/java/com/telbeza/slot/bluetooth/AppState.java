package com.telbeza.slot.bluetooth;

import android.app.Activity;
import android.content.Context;

import com.telbeza.slot.GameManager;
import com.telbeza.slot.MusicPlayer;

/**
 * The app-wide state under the newer names that the Bluetooth screen uses.
 */
public class AppState extends GameManager {
	public static final MusicPlayer activityMonitor = musicPlayer;

	public static void startBluetoothService(Context ctx) {
		startBluetooth(ctx);
	}

	public static void setupActivity(Activity a) {
		setActivity(a);
	}
}
