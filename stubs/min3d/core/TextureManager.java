package min3d.core;

import android.graphics.Bitmap;

import java.util.HashSet;

/**
 * Stand-in for the min3d 3D library's TextureManager (a renderer, not rebuilt here): keeps the
 * texture ids; nothing is uploaded.
 */
public class TextureManager {
	private final HashSet<String> ids = new HashSet<String>();

	public String addTextureId(Bitmap bitmap, String id, boolean generateMipMap) {
		if (!ids.add(id)) throw new Error("Texture id \"" + id + "\" already exists.");
		return id;
	}

	public boolean contains(String id) {
		return ids.contains(id);
	}
}
