package engine;

/**
 * The view into the scene: the view's size in pixels, the far plane, and where it looks from.
 */
public class Camera {
	public float width, height;
	public float far = 1000;
	public final Vector3 position = new Vector3();
	public final Vector3 target = new Vector3();
	public final Vector3 up = new Vector3(0, 0, 1);

	public void setFar(float far) {
		this.far = far;
	}

	public void setPosition(float x, float y, float z) {
		position.set(x, y, z);
	}

	public void setTarget(float x, float y, float z) {
		target.set(x, y, z);
	}

	public void setUpAxis(float x, float y, float z) {
		up.set(x, y, z);
	}
}
