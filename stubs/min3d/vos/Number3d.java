package min3d.vos;

/**
 * Stand-in for the min3d 3D library's Number3d (a renderer, not rebuilt here).
 */
public class Number3d {
	public float x, y, z;

	public Number3d() {
	}

	public Number3d(float x, float y, float z) {
		setAll(x, y, z);
	}

	public void setAll(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
