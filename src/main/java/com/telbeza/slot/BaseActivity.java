/*
 * Base screen that holds the shared game state, closes on the back action and keeps gamepad info
 * current: the input-device listener, registered in onCreate and removed in onDestroy, sends each
 * add, change or removal, like each resume, to updateGamepadInfo.
 */
package com.telbeza.slot;

import android.app.Activity;
import android.hardware.input.InputManager;
import android.os.Bundle;
import android.view.InputDevice;
import android.view.View;

/**
 * Base of the menu screens: the app-wide state, the back button and the gamepad info.
 */
public class BaseActivity extends Activity implements InputManager.InputDeviceListener {
	/**
	 * Each screen makes its own instance, but the state in GameManager is static, so every screen
	 * sees the same values.
	 */
	protected final GameManager app = new GameManager();
	InputManager inputManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inputManager = (InputManager) getSystemService(INPUT_SERVICE);
		// With a null handler, the device callbacks arrive on the calling thread's looper, here
		// the main thread.
		inputManager.registerInputDeviceListener(this, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateGamepadInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		inputManager.unregisterInputDeviceListener(this);
	}

	public void onBackAction(View v) {
		finish();
	}

	/**
	 * Called on resume and whenever a gamepad comes or goes.
	 */
	public void updateGamepadInfo() {
	}

	public boolean isMogaPro() {
		for (int id : InputDevice.getDeviceIds()) {
			InputDevice device = InputDevice.getDevice(id);
			if (device != null && device.getName().contains("MOGA Pro"))
				return true;
		}
		return false;
	}

	@Override
	public void onInputDeviceAdded(int deviceId) {
		updateGamepadInfo();
	}

	@Override
	public void onInputDeviceChanged(int deviceId) {
		updateGamepadInfo();
	}

	@Override
	public void onInputDeviceRemoved(int deviceId) {
		updateGamepadInfo();
	}
}
