package com.telbeza.slot;

import min3d.core.Object3d;
import min3d.vos.Number3d;

public class Util {

	/**
	 * Texture coordinate of the centre of a pixel (1-based) on a 256-pixel texture, so a band of
	 * pixels never samples its neighbours.
	 */
	public static float p256(int pixel) {
		return (pixel - 0.5f) / 256;
	}

	/**
	 * Adds a quad as 4 vertices and 2 faces: corners top-left, top-right, bottom-left,
	 * bottom-right, textured from (u1, v1) at the top left to (u2, v2) at the bottom right.
	 */
	public static void addQuadUv(Object3d object, Number3d topLeft, Number3d topRight,
			Number3d bottomLeft, Number3d bottomRight, float u1, float v1, float u2, float v2) {
		short first = addVertex(object, topLeft, u1, v1);
		addVertex(object, topRight, u2, v1);
		addVertex(object, bottomLeft, u1, v2);
		addVertex(object, bottomRight, u2, v2);
		object.faces().add(first, first + 2, first + 1);
		object.faces().add(first + 1, first + 2, first + 3);
	}

	private static short addVertex(Object3d object, Number3d p, float u, float v) {
		return object.vertices().addVertex(p.x, p.y, p.z, u, v, 0, 0, 1,
				(short) 255, (short) 255, (short) 255, (short) 255);
	}

	/** A lap time in milliseconds as m:ss.cc. */
	public static String parseClock(long time) {
		return String.format("%d:%02d.%02d", time / 60000, time / 1000 % 60, time / 10 % 100);
	}
}
