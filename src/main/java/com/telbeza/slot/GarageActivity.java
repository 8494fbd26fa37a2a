/*
 * Shows the player's car on a turntable so a model and two paint colors can be picked. Touch drags
 * rotate the view and leave a momentum spin. On each frame, updateCamera advances that spin,
 * places the camera on a circle around the car and, under lock, rebuilds the texture or geometry
 * when the chosen model or colors differ from the last loaded ones. The model buttons, the color
 * dialog's handler and onCreate keep the choices in shared preferences under car_model,
 * car_color_1 and car_color_2. onPause drops the car object, so the first frame after resume
 * builds it again.
 */
package com.telbeza.slot;

import engine.Geometry;
import engine.Material;
import engine.MathUtils;
import engine.Object3d;
import engine.Texture;
import engine.input.TouchListener;
import engine.input.TouchPoint;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.HashMap;

public class GarageActivity extends Base3DActivity
		implements TouchListener {
	boolean resumed;
	Object3d car;
	float angle = 0;
	/**
	 * -1 while no finger is down; updateCamera applies momentum spin only in that state.
	 */
	float lastX = -1;
	/**
	 * Radians per millisecond; drags clamp it to ±0.01, and after release it eases toward 0.001.
	 */
	float spinSpeed = 0;
	long lastTime = 0;
	/**
	 * Model last built into the scene; -1 forces the first frame, and the first after resume, to
	 * load geometry and texture.
	 */
	int loadedModel = -1;
	int carModel;
	int color1;
	int color2;
	float totalDrag;
	SharedPreferences prefs;
	/**
	 * 0 when the color dialog edits color1, 1 for color2; colorHandler reads it when the picked
	 * color arrives.
	 */
	int selectedColor = 0;
	int loadedColor1 = -1;
	int loadedColor2 = -1;
	CarModelLoader modelLoader = new CarModelLoader();
	ColorPickerDialog paintDialog;

	private void saveCarModel() {
		SharedPreferences.Editor e = prefs.edit();
		e.putInt("car_model", carModel);
		e.commit();
	}

	@Override
	public final void initView() {
		setContentView(R.layout.garage);
		LinearLayout root = (LinearLayout) findViewById(R.id.root);
		root.addView(renderer3d.view);
	}

	@Override
	public final boolean onTouchPoints(HashMap<Integer, TouchPoint> points) {
		// Only the first touch point is used: action 0 starts a drag, 2 ends it and 1 moves it.
		TouchPoint p = points.values().iterator().next();
		switch (p.action) {
		case 0:
			lastX = p.x;
			lastTime = System.currentTimeMillis();
			totalDrag = 0;
			break;
		case 2:
			lastX = -1;
			lastTime = System.currentTimeMillis();
			break;
		case 1:
			totalDrag += Math.abs(lastX - p.x);
			// A drag across the whole view width turns the car by PI; 100 px on a 1000 px view
			// gives a delta of 0.314 rad.
			float delta = (lastX - p.x) * MathUtils.PI / scene.camera.width;
			angle += delta;
			lastX = p.x;

			long time = System.currentTimeMillis();

			// The release speed comes from the last move step over its elapsed milliseconds, e.g.
			// 0.314 rad over 20 ms is 0.0157, clamped to 0.01.
			spinSpeed = delta / (time - lastTime);
			if (spinSpeed > .01f)
				spinSpeed = .01f;
			if (spinSpeed < -.01f)
				spinSpeed = -.01f;

			lastTime = time;
			break;
		default:
			break;
		}
		try {
			// Every touch event waits 16 ms before returning, which limits how often drags are
			// processed.
			Thread.sleep(16);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return true;
	}

	@Override
	public final void createRenderer() {
		renderer3d.setTouchListener(this);
		scene.settings.reset();
	}

	@Override
	public final boolean updateCamera() {
		// Keeps the car spinning while it is not being dragged
		if (lastX == -1) {
			long t = System.currentTimeMillis();
			// With lastTime at 0 after onResume, the first frame's dt is zero instead of the whole
			// clock value.
			if (lastTime == 0)
				lastTime = t;
			long dt = t - lastTime;
			angle += spinSpeed * dt;

			// Speed moves by 0.00001 rad/ms for each elapsed ms toward 0.001 from either side,
			// leaving a slow steady spin; 0.01 with dt 16 becomes 0.00984.
			if (spinSpeed > .001f) {
				spinSpeed -= dt * .00001f;
				if (spinSpeed < .001f)
					spinSpeed = .001f;
			} else if (spinSpeed < .001f) {
				spinSpeed += dt * .00001f;
				if (spinSpeed > .001f)
					spinSpeed = .001f;
			}

			lastTime = t;
		}

		// The camera circles at radius 13 and height 5 and always looks at the origin.
		float cameraX = (float) (Math.cos(angle) * 13);
		float cameraY = (float) (Math.sin(angle) * 13);
		float cameraZ = 5;

		scene.camera.setPosition(cameraX, cameraY, cameraZ);
		scene.camera.setTarget(0, 0, 0);
		scene.camera.setUpAxis(0, 0, 1);

		synchronized (lock) {
			// This test runs before the model block updates loadedModel, so a model change also
			// regenerates the texture.
			if (color1 != loadedColor1 || color2 != loadedColor2
					|| carModel != loadedModel) {
				Bitmap b = CarModelLoader.createTexture(this, carModel, color1, color2);
				renderer3d.resources.addBitmap("car1Texture", b);
				if (car != null) {
					// With no car yet, the bitmap just waits under car1Texture for the Texture
					// created below.
					car.material.texture.glId = 0;
				}
				loadedColor1 = color1;
				loadedColor2 = color2;
				Log.d("SlotActivity", "color1= " + Integer.toHexString(color1)
						+ " color2=" + Integer.toHexString(color2));
			}

			if (carModel != loadedModel) {
				Log.d("SlotActivity", "Loading Model...");
				Geometry carGeometry = modelLoader.loadModel(carModel);
				if (car == null) {
					// The car is created once and reused; later model changes only swap its
					// geometry.
					car = new Object3d(carGeometry, new Material(
							new Texture("car1Texture")));
					car.place(0, 3.5f);
					scene.addChild(car);
				} else {
					car.geometry = carGeometry;
				}
				loadedModel = carModel;
			}
			return true;
		}
	}

	/**
	 * Guards carModel and the car object between the model buttons and updateCamera.
	 */
	Object lock = new Object();

	public void onNextCarAction(View v) {
		synchronized (lock) {
			// Models are indexed 0 to 2; presses past either end are ignored.
			if (carModel < 2) {
				carModel++;
				saveCarModel();
			}
		}
	}

	public void onPaint1Action(View v) {
		selectedColor = 0;
		paintDialog.setColor(color1);
		paintDialog.show();
	}

	public void onPaint2Action(View v) {
		selectedColor = 1;
		paintDialog.setColor(color2);
		paintDialog.show();
	}

	/**
	 * msg.what carries the picked color; storing it in color1 or color2 is enough for the next
	 * updateCamera to rebuild the texture.
	 */
	Handler colorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			SharedPreferences.Editor e = prefs.edit();
			if (selectedColor == 0) {
				color1 = msg.what;
				e.putInt("car_color_1", color1);
			} else {
				color2 = msg.what;
				e.putInt("car_color_2", color2);
			}
			e.commit();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the base setup already sees garage mode.
		garageMode = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
			getWindow().setAttributes(params);
		}
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		carModel = prefs.getInt("car_model", 0);
		// Defaults are opaque red for the first color and opaque white for the second.
		color1 = prefs.getInt("car_color_1", 0xFFFF0000);
		color2 = prefs.getInt("car_color_2", 0xFFFFFFFF);
		// The dialog starts with color1 and is set to the chosen slot's color each time it opens.
		paintDialog = new ColorPickerDialog(this, color1, colorHandler);
		registerDialog(paintDialog);
	}

	@Override
	protected void onPause() {
		super.onPause();
		app.music.pause(this);
		// Resetting loadedModel and removing the car makes the first frame after resume rebuild
		// the car with a fresh texture.
		loadedModel = -1;
		scene.children.remove(car);
		car = null;
		resumed = false;
	}

	public void onPreviousCarAction(View v) {
		synchronized (lock) {
			if (carModel > 0) {
				carModel--;
				saveCarModel();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.music.play(this, 1);
		app.setActivity(this);
		// The car restarts still and undragged, and lastTime 0 lets updateCamera restart its
		// clock.
		lastX = -1;
		spinSpeed = 0;
		lastTime = 0;
		resumed = true;
		ImageButton previousCarButton = (ImageButton) findViewById(R.id.PreviousCarButton);
		previousCarButton.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.animation_left_2));
		ImageButton nextCarButton = (ImageButton) findViewById(R.id.NextCarButton);
		nextCarButton.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.animation_right_2));
		Button backButton = (Button) findViewById(R.id.BackButton);
		backButton.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.animation_left_4));
		Button color1Button = (Button) findViewById(R.id.Color1Button);
		color1Button.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.animation_right_1));
		Button color2Button = (Button) findViewById(R.id.Color2Button);
		color2Button.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.animation_right_2));
	}

	@Override
	public void onBackAction(View v) {
		app.music.keepPlaying = true;
		finish();
	}

}
