package com.telbeza.slot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telbeza.slot.track.Track;

import java.util.List;

import connection.BluetoothService;

/**
 * The app-wide game state, shared by every screen. The screens reach it statically or through
 * their app field.
 */
public class GameManager {
	public static Activity activity;
	public static Context context;
	public static List<String> circuits;
	public static CircuitProvider circuitProvider = new CircuitProvider();
	public static int level = 1;
	public static boolean levelLocked;
	public static int editorLanes = -1;
	public static Track currentTrack;
	public static int[] grid;
	public static GridBuilder gridBuilder = new GridBuilder();
	public static boolean bluetooth;
	public static boolean localMultiplayer;
	public static final MusicPlayer musicPlayer = new MusicPlayer();
	public static final MusicPlayer music = musicPlayer;
	public static BluetoothService bluetoothService = new BluetoothService();

	public static void setActivity(Activity a) {
		activity = a;
		context = a.getApplicationContext();
	}

	public static void goBack() {
		activity.finish();
	}

	/**
	 * Leaves the current screen. The multiplayer and Bluetooth screens lead on to the game modes,
	 * with the level locked since the opponent is a person.
	 */
	public static void nextScreen() {
		Activity a = activity;
		String name = a.getClass().getSimpleName();
		if (name.equals("MultiplayerActivity") || name.equals("BluetoothActivity")) {
			levelLocked = true;
			a.startActivity(new Intent(a, CircuitCategoryActivity.class));
		}
		a.finish();
	}

	public static void reset() {
		editorLanes = -1;
		bluetooth = false;
		localMultiplayer = false;
		levelLocked = false;
		grid = null;
	}

	/**
	 * The chosen circuits; the simple mode's when no mode chose them (as from the intro menu),
	 * read through ctx if no screen has set the context yet.
	 */
	static List<String> chosenCircuits(Context ctx) {
		if (circuits == null) {
			if (context == null)
				context = ctx.getApplicationContext();
			circuits = circuitProvider.getCircuits(0);
		}
		return circuits;
	}

	public static void showCircuitSelection() {
		activity.startActivity(new Intent(activity, SelectCircuitActivity.class));
	}

	public static void startBluetooth(Context ctx) {
		bluetoothService.start();
	}
}
