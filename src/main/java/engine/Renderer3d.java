package engine;

import android.content.Context;

import engine.input.TouchListener;

/**
 * Runs the scene's frames on its view. Drawing with OpenGL is not rebuilt: drawFrame makes no GL
 * calls. It does the bookkeeping a GL frame does (frees the unloaded geometries, uploads the
 * textures that need it) and would then draw every child from the camera.
 */
public class Renderer3d {
	public final Scene scene;
	public final RenderView view;
	public final ResourceManager resources = new ResourceManager();
	final Runnable frame;
	int nextGlId = 1;

	/**
	 * frame runs at the start of each frame, before the scene is drawn.
	 */
	public Renderer3d(Context context, Scene scene, Runnable frame) {
		this.scene = scene;
		this.frame = frame;
		view = new RenderView(context, this);
	}

	public void setTouchListener(TouchListener listener) {
		view.touchListener = listener;
	}

	public void onResume() {
		view.start();
	}

	public void onPause() {
		view.stop();
	}

	void drawFrame() {
		frame.run();
		scene.unloadGeometries.clear();
		for (Object3d o : scene.children) {
			Texture t = o.material.texture;
			if (t != null && t.glId == 0 && resources.bitmaps.containsKey(t.name))
				t.glId = nextGlId++;
		}
	}
}
