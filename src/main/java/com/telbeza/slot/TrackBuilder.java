package com.telbeza.slot;

import android.content.Context;

import com.telbeza.slot.track.Track;
import com.telbeza.slot.track.TrackPiece;
import com.telbeza.slot.track.TrackPoint;

import java.io.ByteArrayInputStream;

import engine.Vector3;
import min3d.core.Object3d;
import min3d.vos.Number3d;

/**
 * A circuit of GameManager.circuits loaded into a Track, with the path the cars follow along each
 * piece (a curve through the piece's ends and their directions) and the pieces' lengths.
 */
public class TrackBuilder {
	static final int STEPS = 8;

	final Track track = new Track();
	final int trackNumber;
	float[] lengths;

	public TrackBuilder(int trackNumber) {
		this.trackNumber = trackNumber;
	}

	/**
	 * Loads the circuit and returns the track's surface, STEPS quads a piece, textured "track".
	 */
	Object3d build(Context ctx) {
		track.load(ctx, new ByteArrayInputStream(
				GameManager.chosenCircuits(ctx).get(trackNumber).getBytes()));
		lengths = new float[track.pieceCount];
		Vector3 a = new Vector3(), b = new Vector3(), dir = new Vector3();
		for(int i=0; i<track.pieceCount; i++) {
			getPoint(i, 0, 0, a, dir);
			for(int s=1; s<=STEPS; s++) {
				getPoint(i, (float)s/STEPS, 0, b, dir);
				lengths[i] += distance(a, b);
				a.set(b);
			}
		}
		Object3d object = new Object3d(4*STEPS*track.pieceCount, 2*STEPS*track.pieceCount);
		float half = track.lanes*TrackPiece.LANE_WIDTH/2;
		Vector3 l0 = new Vector3(), r0 = new Vector3(), l1 = new Vector3(), r1 = new Vector3();
		for(int i=0; i<track.pieceCount; i++) {
			getPoint(i, 0, -half, l0, dir);
			getPoint(i, 0, half, r0, dir);
			for(int s=1; s<=STEPS; s++) {
				getPoint(i, (float)s/STEPS, -half, l1, dir);
				getPoint(i, (float)s/STEPS, half, r1, dir);
				Util.addQuadUv(object, new Number3d(l1.x, l1.y, l1.z), new Number3d(r1.x, r1.y, r1.z),
						new Number3d(l0.x, l0.y, l0.z), new Number3d(r0.x, r0.y, r0.z), 0, 0, 1, 1);
				l0.set(l1);
				r0.set(r1);
			}
		}
		object.textures().addById("track");
		return object;
	}

	static float distance(Vector3 a, Vector3 b) {
		return (float)Math.sqrt((b.x-a.x)*(b.x-a.x) + (b.y-a.y)*(b.y-a.y) + (b.z-a.z)*(b.z-a.z));
	}

	/** The sideways offset of lane l from the middle of the track. */
	float laneOffset(int lane) {
		return (lane - (track.lanes - 1)/2f)*TrackPiece.LANE_WIDTH;
	}

	/**
	 * Sets out to the point at t (0-1) along piece i, moved sideways (to the right) by side, and dir
	 * to the heading there.
	 */
	void getPoint(int i, float t, float side, Vector3 out, Vector3 dir) {
		TrackPoint p0 = track.positions.get(i), p1 = track.positions.get(i+1);
		Vector3 a = p0.position, b = p1.position, da = p0.direction, db = p1.direction;
		// Cubic Hermite curve with tangents as long as the chord.
		float chord = distance(a, b);
		float t2 = t*t, t3 = t2*t;
		float h00 = 2*t3 - 3*t2 + 1, h10 = (t3 - 2*t2 + t)*chord, h01 = 3*t2 - 2*t3, h11 = (t3 - t2)*chord;
		float g00 = 6*t2 - 6*t, g10 = (3*t2 - 4*t + 1)*chord, g11 = (3*t2 - 2*t)*chord;
		out.set(h00*a.x + h10*da.x + h01*b.x + h11*db.x, h00*a.y + h10*da.y + h01*b.y + h11*db.y,
				h00*a.z + h10*da.z + h01*b.z + h11*db.z);
		dir.set(g00*(a.x-b.x) + g10*da.x + g11*db.x, g00*(a.y-b.y) + g10*da.y + g11*db.y,
				g00*(a.z-b.z) + g10*da.z + g11*db.z);
		float rightX = dir.y, rightY = -dir.x;
		int type = track.pieces.get(i).type;
		if(type==TrackPiece.LOOPING_LEFT || type==TrackPiece.LOOPING_RIGHT) {
			// A vertical circle as high as the track is wide, on top of the shift ahead and sideways.
			float angle = 2*(float)Math.PI*t, r = track.lanes*TrackPiece.LANE_WIDTH/2;
			out.set(a.x + (b.x-a.x)*t + da.x*r*(float)Math.sin(angle), a.y + (b.y-a.y)*t + da.y*r*(float)Math.sin(angle),
					a.z + (b.z-a.z)*t + r*(1 - (float)Math.cos(angle)));
			dir.set(da.x*(float)Math.cos(angle), da.y*(float)Math.cos(angle), (float)Math.sin(angle));
			rightX = da.y;
			rightY = -da.x;
		}
		float n = (float)Math.sqrt(rightX*rightX + rightY*rightY);
		if(n>0) {
			out.x += rightX/n*side;
			out.y += rightY/n*side;
		}
		n = (float)Math.sqrt(dir.x*dir.x + dir.y*dir.y + dir.z*dir.z);
		if(n>0)
			dir.set(dir.x/n, dir.y/n, dir.z/n);
	}
}
