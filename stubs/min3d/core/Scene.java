package min3d.core;

import java.util.ArrayList;

import min3d.vos.CameraVo;
import min3d.vos.Color4Managed;

/**
 * Stand-in for the min3d 3D library's Scene (a renderer, not rebuilt here): keeps the camera,
 * background colour, lighting flag, objects and HUD elements; draws nothing.
 */
public class Scene {
	private final CameraVo camera = new CameraVo();
	private final Color4Managed backgroundColor = new Color4Managed();
	private boolean lightingEnabled = true;
	private final ArrayList<Object3d> children = new ArrayList<Object3d>();
	private final ArrayList<Object3d> hudElements = new ArrayList<Object3d>();

	public CameraVo camera() {
		return camera;
	}

	public Color4Managed backgroundColor() {
		return backgroundColor;
	}

	public void lightingEnabled(boolean enabled) {
		lightingEnabled = enabled;
	}

	public void addChild(Object3d child) {
		children.add(child);
	}

	public Object3d getChildAt(int index) {
		return children.get(index);
	}

	public int numChildren() {
		return children.size();
	}

	public void addHudElement(Object3d element) {
		hudElements.add(element);
	}
}
