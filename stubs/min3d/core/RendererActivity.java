package min3d.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import min3d.Shared;

/**
 * Stand-in for the min3d 3D library's RendererActivity (a renderer, not rebuilt here). The view is
 * a plain View with no GL thread. After each resume, as when a new surface appears, the first frame
 * builds the scene anew: initScene(), then getInitSceneRunnable() when there is one; every frame (about every 16 ms on the main looper,
 * while resumed) calls updateScene(). Nothing is drawn.
 */
public class RendererActivity extends Activity {
	protected View _glSurfaceView;
	public Scene scene;

	private final Handler frames = new Handler(Looper.getMainLooper());
	private boolean sceneInitialized;

	private final Runnable frame = new Runnable() {
		public void run() {
			if (!sceneInitialized) {
				sceneInitialized = true;
				initScene();
				Runnable runnable = getInitSceneRunnable();
				if (runnable != null) runnable.run();
			}
			updateScene();
			frames.postDelayed(this, 16);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Shared.textureManager(new TextureManager());
		scene = new Scene();
		_glSurfaceView = new View(this);
		onCreateSetContentView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (sceneInitialized) {
			Shared.textureManager(new TextureManager());
			scene = new Scene();
			sceneInitialized = false;
		}
		frames.post(frame);
	}

	@Override
	protected void onPause() {
		super.onPause();
		frames.removeCallbacks(frame);
	}

	protected void onCreateSetContentView() {
		setContentView(_glSurfaceView);
	}

	protected void initScene() {
	}

	protected void updateScene() {
	}

	protected Runnable getInitSceneRunnable() {
		return null;
	}
}
