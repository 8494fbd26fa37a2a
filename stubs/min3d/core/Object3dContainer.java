package min3d.core;

import java.util.ArrayList;

/**
 * Stand-in for the min3d 3D library's Object3dContainer (a renderer, not rebuilt here): an
 * object holding child objects.
 */
public class Object3dContainer extends Object3d {
	private final ArrayList<Object3d> children = new ArrayList<Object3d>();

	public Object3dContainer(int maxVertices, int maxFaces) {
		super(maxVertices, maxFaces);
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
}
