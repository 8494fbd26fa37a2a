package com.telbeza.slot.track;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * A circuit: its lanes and pieces, and the position and direction at each piece end.
 * SKELETON: the track owner fills in the bodies.
 */
public class Track {
	public final Object lock = new Object();
	public int lanes;
	public int pieceCount;
	public final ArrayList<TrackPiece> pieces = new ArrayList<TrackPiece>();
	/** pieceCount + 1 points: the start, then the end of each piece. */
	public final ArrayList<TrackPoint> positions = new ArrayList<TrackPoint>();

	public void init(Context ctx, int lanes) {
		throw new UnsupportedOperationException();
	}

	public void addPiece(int type, int modifiers) {
		throw new UnsupportedOperationException();
	}

	public String serialize() {
		throw new UnsupportedOperationException();
	}

	public void load(Context ctx, InputStream stream) {
		throw new UnsupportedOperationException();
	}
}
