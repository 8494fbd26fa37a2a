package engine;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * The bitmaps textures are made from, by name.
 */
public class ResourceManager {
	public final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	public void addBitmap(String name, Bitmap bitmap) {
		bitmaps.put(name, bitmap);
	}
}
