package min3d;

import min3d.core.TextureManager;

/**
 * Stand-in for the min3d 3D library's Shared (a renderer, not rebuilt here): holds the texture
 * manager of the current renderer activity.
 */
public class Shared {
	private static TextureManager textureManager = new TextureManager();

	public static TextureManager textureManager() {
		return textureManager;
	}

	public static void textureManager(TextureManager manager) {
		textureManager = manager;
	}
}
