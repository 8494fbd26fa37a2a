package com.telbeza.slot.track;

/**
 * A track piece and its shape. Units: a lane is LANE_WIDTH wide, so a track is w = lanes *
 * LANE_WIDTH wide. A straight is 2w long (half w, quarter w/2); a curve of radius k turns 45
 * degrees on a centre radius of k * w; UP and DOWN bend the track 30 degrees up or down on a
 * radius of 2w; a looping goes round and comes out 2w ahead and w to its side. Each height step
 * raises the piece's end HEIGHT_STEP. BRIDGE marks a piece drawn on pillars.
 */
public class TrackPiece {
	public static final int STRAIGHT = 0;
	public static final int STRAIGHT_HALF = 1;
	public static final int STRAIGHT_QUARTER = 2;
	public static final int LEFT_R1 = 3;
	public static final int LEFT_R2 = 4;
	public static final int LEFT_R3 = 5;
	public static final int LEFT_R4 = 6;
	public static final int RIGHT_R1 = 7;
	public static final int RIGHT_R2 = 8;
	public static final int RIGHT_R3 = 9;
	public static final int RIGHT_R4 = 10;
	public static final int UP = 11;
	public static final int DOWN = 12;
	public static final int LOOPING_LEFT = 13;
	public static final int LOOPING_RIGHT = 14;

	public static final int BRIDGE = 0x1000000;

	public static final float LANE_WIDTH = 10;
	public static final float HEIGHT_STEP = 5;

	public int type;
	public int modifiers;
	public int height;

	/**
	 * Moves state {x, y, z, yaw, pitch} from this piece's start to its end on a track w wide.
	 * An arc of radius r turning by a goes 2r sin(a/2) along the mean of its two headings.
	 */
	void move(double[] s, float w) {
		double yaw = 0, pitch = 0, r = 0, ahead = 0, side = 0;
		switch (type) {
		case STRAIGHT:
		case STRAIGHT_HALF:
		case STRAIGHT_QUARTER:
			ahead = 2 * w / (1 << type);
			break;
		case LEFT_R1:
		case LEFT_R2:
		case LEFT_R3:
		case LEFT_R4:
			yaw = Math.PI / 4;
			r = (type - LEFT_R1 + 1) * w;
			break;
		case RIGHT_R1:
		case RIGHT_R2:
		case RIGHT_R3:
		case RIGHT_R4:
			yaw = -Math.PI / 4;
			r = (type - RIGHT_R1 + 1) * w;
			break;
		case UP:
		case DOWN:
			pitch = type == UP ? Math.PI / 6 : -Math.PI / 6;
			r = 2 * w;
			break;
		case LOOPING_LEFT:
		case LOOPING_RIGHT:
			ahead = 2 * w;
			side = type == LOOPING_LEFT ? w : -w;
			break;
		default:
			throw new IllegalArgumentException("piece type " + type);
		}
		if (r > 0)
			ahead = 2 * r * Math.sin(Math.abs(yaw + pitch) / 2);
		double h = s[3] + yaw / 2, p = s[4] + pitch / 2;
		s[0] += -Math.sin(h) * Math.cos(p) * ahead - Math.cos(h) * side;
		s[1] += Math.cos(h) * Math.cos(p) * ahead - Math.sin(h) * side;
		s[2] += Math.sin(p) * ahead + height * HEIGHT_STEP;
		s[3] += yaw;
		s[4] += pitch;
	}
}
