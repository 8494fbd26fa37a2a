package engine;

/**
 * A thing in the scene: its geometry, its material and where it stands.
 */
public class Object3d {
	public Geometry geometry;
	public Material material;
	public final Vector3 position = new Vector3();

	public Object3d(Geometry geometry, Material material) {
		this.geometry = geometry;
		this.material = material;
	}

	/**
	 * Stands the object at (x, y) on the floor (z up).
	 */
	public void place(float x, float y) {
		position.set(x, y, 0);
	}
}
