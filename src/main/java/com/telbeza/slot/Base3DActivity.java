package com.telbeza.slot;

import android.app.Dialog;
import android.os.Bundle;

import engine.Geometry;
import engine.Material;
import engine.Object3d;
import engine.Renderer3d;
import engine.Scene;

import java.util.ArrayList;

/**
 * Base of the screens drawn with the engine. onCreate makes the scene and its renderer and calls
 * initView; the first frame with a laid-out view calls createRenderer, every frame updateCamera.
 */
public abstract class Base3DActivity extends BaseActivity {
	protected Scene scene;
	protected Renderer3d renderer3d;
	/** Set before onCreate to stand a pedestal at the origin, its top on the floor. */
	protected boolean garageMode;
	boolean rendererCreated;
	final ArrayList<Dialog> dialogs = new ArrayList<Dialog>();

	public abstract void initView();

	public abstract void createRenderer();

	public abstract boolean updateCamera();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scene = new Scene();
		renderer3d = new Renderer3d(this, scene, new Runnable() {
			@Override
			public void run() {
				if (!rendererCreated) {
					if (renderer3d.view.getWidth() == 0 || renderer3d.view.getHeight() == 0)
						return;
					createRenderer();
					rendererCreated = true;
				}
				updateCamera();
			}
		});
		initView();
		if (garageMode) {
			Object3d pedestal = new Object3d(Geometry.box(14, 14, 1), new Material(null));
			pedestal.position.z = -1;
			scene.addChild(pedestal);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		renderer3d.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		renderer3d.onPause();
		for (Dialog d : dialogs)
			d.dismiss();
	}

	/**
	 * The dialog is dismissed whenever the screen pauses.
	 */
	public void registerDialog(Dialog d) {
		dialogs.add(d);
	}
}
