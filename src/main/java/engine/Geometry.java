package engine;

/**
 * A mesh: x,y,z per vertex, u,v per vertex and three vertex indices per triangle.
 */
public class Geometry {
	public final float[] vertices;
	public final float[] uvs;
	public final short[] indices;

	public Geometry(float[] vertices, float[] uvs, short[] indices) {
		this.vertices = vertices;
		this.uvs = uvs;
		this.indices = indices;
	}

	/**
	 * A box standing on z = 0, sx by sy by sz, centred on the z axis, closed.
	 */
	public static Geometry box(float sx, float sy, float sz) {
		float x = sx / 2, y = sy / 2;
		float[] v = { -x, -y, 0, x, -y, 0, x, y, 0, -x, y, 0, -x, -y, sz, x, -y, sz, x, y, sz, -x, y, sz };
		float[] uv = { 0, 0, 1, 0, 1, 1, 0, 1, 0, 1, 1, 1, 1, 0, 0, 0 };
		short[] i = { 0, 1, 5, 0, 5, 4, 1, 2, 6, 1, 6, 5, 2, 3, 7, 2, 7, 6, 3, 0, 4, 3, 4, 7, 4, 5, 6, 4, 6, 7, 0, 2, 1, 0, 3, 2 };
		return new Geometry(v, uv, i);
	}
}
