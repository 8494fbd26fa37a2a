/*
 * Where a piece end lies and the unit direction the track runs there.
 */
package com.telbeza.slot.track;

import engine.Vector3;

public class TrackPoint {
	public final Vector3 position = new Vector3();
	public final Vector3 direction = new Vector3();
}
