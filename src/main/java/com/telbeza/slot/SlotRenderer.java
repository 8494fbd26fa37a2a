package com.telbeza.slot;

import android.content.Context;

import com.telbeza.slot.track.Track;
import com.telbeza.slot.track.TrackPiece;
import com.telbeza.slot.track.TrackPoint;

import engine.Geometry;
import engine.Material;
import engine.Object3d;
import engine.Scene;
import engine.Vector3;

/**
 * Puts a circuit into a scene: the track built from app.currentTrack, and the room around it when
 * roomEnabled. The camera is placed by the caller through position, target and up.
 */
public class SlotRenderer {
	public final Scene scene;
	public final Object3d trackObject;
	public final Vector3 up = new Vector3(0, 0, 1);
	public final Vector3 target = new Vector3();
	public final Vector3 position = new Vector3();
	public int cameraRotation;
	int cameraType;

	/**
	 * ratio (the view's width / height), editor and cars go unused: the editor, the one caller,
	 * places the camera itself and has no cars.
	 */
	public SlotRenderer(Context context, GameManager app, Scene scene, boolean roomEnabled,
			float ratio, boolean editor, boolean cars) {
		this.scene = scene;
		trackObject = new Object3d(createTrackGeometry(app.currentTrack), new Material(null));
		scene.addChild(trackObject);
		if (roomEnabled) {
			Object3d room = new Object3d(Geometry.box(2000, 2000, 600), new Material(null));
			room.position.z = -1;
			scene.addChild(room);
		}
	}

	public void setCameraType(int type) {
		cameraType = type;
	}

	/**
	 * The track's surface: at each piece end a cross-section lanes wide, square to its direction
	 * on the floor, and two triangles joining each cross-section to the next.
	 */
	public Geometry createTrackGeometry(Track track) {
		int n = track.positions.size();
		float half = track.lanes * TrackPiece.LANE_WIDTH / 2;
		float[] v = new float[n * 6];
		float[] uv = new float[n * 4];
		short[] index = new short[(n - 1) * 6];
		for (int i = 0; i < n; i++) {
			TrackPoint p = track.positions.get(i);
			float length = (float) Math.hypot(p.direction.x, p.direction.y);
			float sx = p.direction.y / length * half, sy = -p.direction.x / length * half;
			float[] section = { p.position.x - sx, p.position.y - sy, p.position.z,
					p.position.x + sx, p.position.y + sy, p.position.z };
			System.arraycopy(section, 0, v, i * 6, 6);
			float[] u = { 0, i, 1, i };
			System.arraycopy(u, 0, uv, i * 4, 4);
			if (i > 0) {
				short a = (short) (2 * i - 2);
				short[] quad = { a, (short) (a + 1), (short) (a + 3), a, (short) (a + 3), (short) (a + 2) };
				System.arraycopy(quad, 0, index, i * 6 - 6, 6);
			}
		}
		return new Geometry(v, uv, index);
	}
}
