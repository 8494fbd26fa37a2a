package com.telbeza.slot.track;

/**
 * SKELETON: the track owner fills in the constants' shapes.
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

	public int type;
	public int modifiers;
	public int height;
}
