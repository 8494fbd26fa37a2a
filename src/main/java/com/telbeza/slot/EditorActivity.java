/*
 * Runs the interactive track editor. Button handlers add, remove or adjust pieces of a Track. Each
 * edit reserializes the track, writes it to shared preferences under "editorLayout" and raises
 * layoutChanged. The render loop's updateCamera then rebuilds the track mesh and orbits the camera
 * around the end of the last piece, while touch drags, pinches and gamepad keys change its angle,
 * elevation, zoom and spin. onResume loads the stored layout back into the track, so the editor
 * resumes from what was last saved. Saving is refused until the circuit ends near the origin,
 * heading along +y.
 */
package com.telbeza.slot;

import engine.Geometry;
import engine.MathUtils;
import engine.Vector3;
import engine.input.TouchListener;
import engine.input.TouchPoint;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telbeza.slot.track.CircuitStore;
import com.telbeza.slot.track.Track;
import com.telbeza.slot.track.TrackPiece;
import com.telbeza.slot.track.TrackPoint;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;

public class EditorActivity extends Base3DActivity
		implements TouchListener {
	boolean resumed;
	SlotRenderer renderer;
	boolean roomEnabled = true;
	boolean vibrateEnabled = false;
	boolean ready = false;
	boolean layoutChanged = false;
	Track track;
	String layoutData;
	float cameraAngle = 0;
	/**
	 * Camera pitch above the ground plane in radians; drags keep it between PI/10 and PI/3.
	 */
	float cameraElevation = MathUtils.PI / 4;
	/**
	 * Radians added to cameraAngle on every updateCamera call; the shoulder buttons raise or lower
	 * it only while held.
	 */
	float rotationSpeed = 0;
	float spareOffset = 0;
	float touchStartX, touchStartY;
	/**
	 * Finger distance at the start of a pinch, or -1 once a single finger is down, so the next
	 * pinch captures a fresh start distance and base zoom.
	 */
	float startDistance;
	float distanceScale;
	float baseZoom;
	/**
	 * 0 while a one-finger drag orbits the camera, 1 after a pinch so the remaining finger does
	 * not rotate the view until the next touch-down.
	 */
	int touchMode = 0;
	/**
	 * Multiplier on the 150-unit orbit radius, held between 0.5 and 5 by both pinch and gamepad
	 * zoom.
	 */
	float zoom = 1;
	SharedPreferences prefs;

	private void saveLayout() {
		SharedPreferences.Editor e = prefs.edit();
		e.putString("editorLayout", layoutData);
		e.commit();
	}

	/**
	 * Every edit must end here: layoutChanged is what makes updateCamera rebuild the mesh, and
	 * refreshing layoutData keeps onPause and onSaveAction in step with the track.
	 */
	private void updateLayout() {
		layoutData = track.serialize();
		saveLayout();
		layoutChanged = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
			getWindow().setAttributes(params);
		}
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		track = new Track();
		// -1 means no new track was requested; onResume then loads any stored layout into this
		// track.
		if (app.editorLanes == -1) {
			track.init(null, app.editorLanes);
			track.addPiece(TrackPiece.STRAIGHT, 65536);
		} else {
			// A new track was requested: start it and store it as the editor layout
			track.init(null, app.editorLanes);
			// Two-lane tracks start with a full straight, others with a quarter straight; only
			// this first piece gets 65536 as the second argument, later pieces pass 0.
			if (app.editorLanes == 2) {
				track.addPiece(TrackPiece.STRAIGHT, 65536);
			} else {
				track.addPiece(TrackPiece.STRAIGHT_QUARTER, 65536);
			}
			layoutData = track.serialize();
			saveLayout();
			// Resetting to -1 makes a recreated activity resume the stored layout instead of
			// starting another new track.
			app.editorLanes = -1;
		}
		app.currentTrack = track;
	}

	@Override
	public final void initView() {
		setContentView(R.layout.editor);
		if (app.editorLanes == 4) {
			findViewById(R.id.R4Buttons).setVisibility(View.GONE);
		}

		LinearLayout root = (LinearLayout) findViewById(R.id.root);
		root.addView(renderer3d.view);
		renderer3d.view.setFocusable(true);
		renderer3d.view.setFocusableInTouchMode(true);
		renderer3d.view.requestFocus();

		ready = true;
	}

	@Override
	public final boolean onTouchPoints(HashMap<Integer, TouchPoint> points) {
		if (renderer == null)
			return false;

		// Pinch zoom is the zoom at pinch start divided by the spread ratio, e.g. fingers 200 px
		// apart at zoom 1 moving to 400 px give distanceScale 2 and zoom 0.5, a closer camera.
		if (points.size() == 2) {
			Iterator<TouchPoint> iterator = points.values().iterator();
			TouchPoint p1 = iterator.next();
			TouchPoint p2 = iterator.next();
			float distance = (float) Math.sqrt(Math.pow(p1.x - p2.x, 2)
					+ Math.pow(p1.y - p2.y, 2));
			if (startDistance == -1) {
				startDistance = distance;
				baseZoom = zoom;
			}

			// Distances of 10 px or less keep the previous scale, so the ratio never uses a
			// near-zero distance when the fingers meet.
			if (distance > 10)
				distanceScale = distance / startDistance;

			zoom = baseZoom / distanceScale;
			if (zoom > 5)
				zoom = 5;
			else if (zoom < .5)
				zoom = .5f;

			touchMode = 1;
		} else if (points.size() == 1) {
			startDistance = -1;
		}

		// Only the first point the map yields drives the drag.
		TouchPoint p = points.values().iterator().next();
		switch (p.action) {
		case 0:
			touchStartX = p.x;
			touchStartY = p.y;
			touchMode = 0;
			break;

		case 1:
			if (touchMode == 0) {
				// A drag across the full view width turns the camera by PI, and a drag over the
				// full height changes elevation by PI before it is clamped.
				cameraAngle += (touchStartX - p.x) / scene.camera.width * MathUtils.PI;
				cameraElevation -= (touchStartY - p.y) / scene.camera.height * MathUtils.PI;
				if (cameraElevation < MathUtils.PI / 10)
					cameraElevation = MathUtils.PI / 10;
				else if (cameraElevation > MathUtils.PI / 3)
					cameraElevation = MathUtils.PI / 3;
				// The start point follows the finger, so each move event applies only the change
				// since the previous one.
				touchStartX = p.x;
				touchStartY = p.y;
			}
			break;

		default:
			break;
		}

		return true;
	}

	@Override
	public final void createRenderer() {
		float ratio = (float) renderer3d.view.getWidth() / renderer3d.view.getHeight();
		renderer = new SlotRenderer(this, app, scene, roomEnabled, ratio, true, false);
		renderer3d.setTouchListener(this);
		// Local multiplayer forces camera type 4 and rotation 1; otherwise the values saved under
		// "cameraType" and "cameraRotation" are used.
		if (app.localMultiplayer) {
			renderer.setCameraType(4);
			renderer.cameraRotation = 1;
		} else {
			renderer.setCameraType(prefs.getInt("cameraType", 0));
			renderer.cameraRotation = prefs.getInt("cameraRotation", 1);
		}
		
		// The far plane at 3000 lies beyond the largest orbit distance of 750 (150 × zoom 5).
		scene.camera.setFar(3000);
	}

	@Override
	public final boolean updateCamera() {
		// The flag is cleared before the rebuild, so an edit made during it raises the flag again;
		// the old mesh is queued in scene.unloadGeometries rather than dropped.
		if (layoutChanged) {
			layoutChanged = false;
			Geometry trackGeometry = renderer.createTrackGeometry(track);
			if (renderer.trackObject.geometry != null) {
				renderer.scene.unloadGeometries.add(renderer.trackObject.geometry);
			}
			renderer.trackObject.geometry = trackGeometry;
		}
		cameraAngle += rotationSpeed;

		// Orbit the camera around the end of the last piece
		renderer.up.set(0.0F, 0.0F, 1.0F);
		if (track.pieceCount > 0) {
			// Index pieceCount is read as the end of the last piece, the same point onSaveAction
			// tests.
			renderer.target.set(track.positions.get(track.pieceCount).position);
		}
		// Spherical placement around the target: at zoom 1 and elevation PI/4 the camera sits
		// about 106 units out horizontally and 106 units up.
		float distance = 150.0F * zoom;
		renderer.position.set(renderer.target);
		renderer.position.x = (float) (renderer.position.x
				+ distance * Math.cos(cameraAngle) * Math.cos(cameraElevation));
		renderer.position.y = (float) (renderer.position.y
				+ distance * Math.sin(cameraAngle) * Math.cos(cameraElevation));
		renderer.position.z = (float) (renderer.position.z
				+ distance * Math.sin(cameraElevation));
		renderer.scene.camera.setPosition(renderer.position.x, renderer.position.y, renderer.position.z);
		renderer.scene.camera.setTarget(renderer.target.x, renderer.target.y, renderer.target.z);
		renderer.scene.camera.setUpAxis(renderer.up.x, renderer.up.y, renderer.up.z);
		return true;
	}

	public void onBridgeAction(View v) {
		// Toggles the bridge flag of the last piece
		track.pieces
				.get(track.pieces.size() - 1).modifiers ^= TrackPiece.BRIDGE;
		updateLayout();
	}

	public void onDownAction(View v) {
		// Adjusts the last piece in place instead of adding one; onUpAction is its inverse.
		track.pieces.get(track.pieces.size() - 1).height -= 1;
		updateLayout();
	}

	public void onDown30Action(View v) {
		track.addPiece(TrackPiece.DOWN, 0);
		updateLayout();
	}

	public void onHalfStraightAction(View v) {
		track.addPiece(TrackPiece.STRAIGHT_HALF, 0);
		updateLayout();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("RaceActivity", event.toString());
		// Keys pressed before createRenderer has run fall through to the default handling.
		if (renderer == null || app == null)
			return super.onKeyDown(keyCode, event);

		// Held-key repeats are ignored, so each press steps zoom once: X lowers it by 0.25 to no
		// less than 0.5 (closer), and Y raises it to no more than 5.
		if (keyCode == KeyEvent.KEYCODE_BUTTON_X
				&& event.getRepeatCount() == 0) {
			zoom -= .25;
			if (zoom < .5)
				zoom = .5f;
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BUTTON_Y
				&& event.getRepeatCount() == 0) {
			zoom += .25;
			if (zoom > 5)
				zoom = 5;
			return true;
		}
		// Pressing a shoulder button adds ±PI/50 of spin per frame and onKeyUp removes it on
		// release, so spin lasts only while the button is held, and holding both cancels out.
		if (keyCode == KeyEvent.KEYCODE_BUTTON_R1
				&& event.getRepeatCount() == 0) {
			rotationSpeed += MathUtils.PI / 50;
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BUTTON_L1
				&& event.getRepeatCount() == 0) {
			rotationSpeed -= MathUtils.PI / 50;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (renderer != null) {
			if (keyCode == KeyEvent.KEYCODE_BUTTON_R1
					&& event.getRepeatCount() == 0) {
				rotationSpeed -= MathUtils.PI / 50;
				return true;
			}
			if (keyCode == KeyEvent.KEYCODE_BUTTON_L1
					&& event.getRepeatCount() == 0) {
				rotationSpeed += MathUtils.PI / 50;
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	public void onLeftR1Action(View v) {
		track.addPiece(TrackPiece.LEFT_R1, 0);
		updateLayout();
	}

	public void onLeftR2Action(View v) {
		track.addPiece(TrackPiece.LEFT_R2, 0);
		updateLayout();
	}

	public void onLeftR3Action(View v) {
		track.addPiece(TrackPiece.LEFT_R3, 0);
		updateLayout();
	}

	public void onLeftR4Action(View v) {
		track.addPiece(TrackPiece.LEFT_R4, 0);
		updateLayout();
	}

	public void onLoopingLeftAction(View v) {
		track.addPiece(TrackPiece.LOOPING_LEFT, 0);
		updateLayout();
	}

	public void onLoopingRightAction(View v) {
		track.addPiece(TrackPiece.LOOPING_RIGHT, 0);
		updateLayout();
	}

	@Override
	protected void onPause() {
		super.onPause();
		app.music.pause(this);
		resumed = false;
		// Writes the last serialized layout on leaving, even if nothing was edited since onResume.
		saveLayout();
	}

	public void onQuarterStraightAction(View v) {
		track.addPiece(TrackPiece.STRAIGHT_QUARTER, 0);
		updateLayout();
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.music.play(this, 0);
		app.setActivity(this);
		resumed = true;
		SharedPreferences p = PreferenceManager
				.getDefaultSharedPreferences(this);
		roomEnabled = p.getBoolean("room", true);
		vibrateEnabled = p.getBoolean("vibrate", false);
		// An empty string means nothing is stored yet, so the track built in onCreate is kept.
		layoutData = p.getString("editorLayout", "");
		if (!"".equals(layoutData)) {
			try {
				// The layout is parsed from its UTF-8 bytes; if that encoding fails, the error is
				// only logged and load is not called.
				track.load(null, new ByteArrayInputStream(layoutData
						.getBytes("UTF-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	public void onRightR1Action(View v) {
		track.addPiece(TrackPiece.RIGHT_R1, 0);
		updateLayout();
	}

	public void onRightR2Action(View v) {
		track.addPiece(TrackPiece.RIGHT_R2, 0);
		updateLayout();
	}

	public void onRightR3Action(View v) {
		track.addPiece(TrackPiece.RIGHT_R3, 0);
		updateLayout();
	}

	public void onRightR4Action(View v) {
		track.addPiece(TrackPiece.RIGHT_R4, 0);
		updateLayout();
	}

	public void onSaveAction(View v) {
		// If not closed, alert
		TrackPoint end = track.positions.get(track.pieceCount);
		Vector3 endPosition = end.position;
		// Closed means the end point is within 15 units of the origin, nearly level (|direction.z|
		// < 0.2) and pointing almost along +y (|1 − direction.y| < 0.1); an end at (10, 5, 0) is
		// 11.2 away and passes the distance test.
		boolean closed = (float) Math.sqrt(endPosition.x * endPosition.x
				+ endPosition.y * endPosition.y + endPosition.z * endPosition.z) < 15.0F
				&& Math.abs(end.direction.z) < 0.2
				&& Math.abs(1.0F - end.direction.y) < 0.1;
		if (!closed) {
			Toast toast = Toast.makeText(getApplicationContext(),
					R.string.track_not_closed, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			// Stores the string last written by updateLayout or read in onResume.
			CircuitStore.save(layoutData);
			app.nextScreen();
		}
	}

	public void onStraightAction(View v) {
		track.addPiece(TrackPiece.STRAIGHT, 0);
		updateLayout();
	}

	public void onUpAction(View v) {
		track.pieces.get(track.pieces.size() - 1).height += 1;
		updateLayout();
	}

	public void onUp30Action(View v) {
		track.addPiece(TrackPiece.UP, 0);
		updateLayout();
	}

	public void onDelAction(View v) {
		// Removal holds track.lock and always keeps at least one piece, so deleting on a one-piece
		// track only reposts the same layout.
		synchronized (track.lock) {
			if (track.pieces.size() > 1)
				track.pieces
						.remove(track.pieces.size() - 1);
		}
		updateLayout();
	}

	@Override
	public void onBackAction(View v) {
		// The GL view is detached from the layout before moving on to the next screen.
		LinearLayout root = (LinearLayout) findViewById(R.id.root);
		root.removeView(renderer3d.view);
		app.nextScreen();
	}
}
