package engine;

import java.util.ArrayList;

/**
 * What is drawn: the camera, the settings and the objects. Geometries put on unloadGeometries are
 * freed by the renderer on its next frame.
 */
public class Scene {
	public final Camera camera = new Camera();
	public final Settings settings = new Settings();
	public final ArrayList<Object3d> children = new ArrayList<Object3d>();
	public final ArrayList<Geometry> unloadGeometries = new ArrayList<Geometry>();

	public void addChild(Object3d o) {
		children.add(o);
	}

	public static class Settings {
		public int backgroundColor;

		public Settings() {
			reset();
		}

		public void reset() {
			backgroundColor = 0xFF000000;
		}
	}
}
