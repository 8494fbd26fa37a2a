package com.telbeza.slot;

import android.content.Context;
import android.graphics.Bitmap;

import engine.Geometry;

/**
 * The garage's three car models. The model art is missing: each model is a plain box of its own
 * size, and its texture is colour 1 with a stripe of colour 2 as wide as the model number + 1
 * eighths.
 */
public class CarModelLoader {
	static final float[][] SIZES = { { 4, 8, 2 }, { 3.5f, 9, 1.5f }, { 4, 7, 3 } };

	public static Bitmap createTexture(Context context, int model, int color1, int color2) {
		int size = 64, stripe = (model + 1) * size / 8;
		Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		b.eraseColor(color1);
		int[] pixels = new int[stripe * size];
		java.util.Arrays.fill(pixels, color2);
		b.setPixels(pixels, 0, stripe, (size - stripe) / 2, 0, stripe, size);
		return b;
	}

	public Geometry loadModel(int model) {
		return Geometry.box(SIZES[model][0], SIZES[model][1], SIZES[model][2]);
	}
}
