package com.telbeza.slot.track;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * A circuit: its lanes and pieces, and the position and direction at each piece end.
 * Serialized as text: the lanes, then "type,modifiers,height" for each piece, space separated.
 */
public class Track {
	public final Object lock = new Object();
	public int lanes;
	public int pieceCount;
	public final ArrayList<TrackPiece> pieces = new ArrayList<TrackPiece>();
	/** pieceCount + 1 points: the start, then the end of each piece. */
	public final ArrayList<TrackPoint> positions = new ArrayList<TrackPoint>();

	/** Starts an empty track; lanes -1 (none chosen) gives 2. */
	public void init(Context ctx, int lanes) {
		synchronized (lock) {
			this.lanes = lanes > 0 ? lanes : 2;
			pieces.clear();
			update();
		}
	}

	public void addPiece(int type, int modifiers) {
		TrackPiece piece = new TrackPiece();
		piece.type = type;
		piece.modifiers = modifiers;
		synchronized (lock) {
			pieces.add(piece);
			update();
		}
	}

	/** Also lays out positions and pieceCount again, after edits made on pieces directly. */
	public String serialize() {
		StringBuilder s = new StringBuilder().append(lanes);
		synchronized (lock) {
			update();
			for (TrackPiece p : pieces)
				s.append(' ').append(p.type).append(',').append(p.modifiers).append(',').append(p.height);
		}
		return s.toString();
	}

	/** Replaces this track with a serialized one; text that is no track throws. */
	public void load(Context ctx, InputStream stream) {
		Scanner in = new Scanner(stream, "UTF-8");
		int lanes = Integer.parseInt(in.next());
		ArrayList<TrackPiece> loaded = new ArrayList<TrackPiece>();
		while (in.hasNext()) {
			String[] f = in.next().split(",");
			TrackPiece piece = new TrackPiece();
			piece.type = Integer.parseInt(f[0]);
			piece.modifiers = Integer.parseInt(f[1]);
			piece.height = Integer.parseInt(f[2]);
			loaded.add(piece);
		}
		if (lanes != 2 && lanes != 4 || loaded.isEmpty())
			throw new IllegalArgumentException("no track");
		synchronized (lock) {
			this.lanes = lanes;
			pieces.clear();
			pieces.addAll(loaded);
			update();
		}
	}

	/**
	 * Lays the pieces from the origin heading +y, z up: a turtle with a heading (yaw, left
	 * positive) and a pitch, moved by each piece's shape (TrackPiece.move).
	 */
	private void update() {
		positions.clear();
		double[] state = new double[5];
		positions.add(point(state));
		for (TrackPiece p : pieces) {
			p.move(state, lanes * TrackPiece.LANE_WIDTH);
			positions.add(point(state));
		}
		pieceCount = pieces.size();
	}

	private static TrackPoint point(double[] s) {
		TrackPoint p = new TrackPoint();
		p.position.set((float) s[0], (float) s[1], (float) s[2]);
		p.direction.set((float) (-Math.sin(s[3]) * Math.cos(s[4])),
				(float) (Math.cos(s[3]) * Math.cos(s[4])), (float) Math.sin(s[4]));
		return p;
	}
}
