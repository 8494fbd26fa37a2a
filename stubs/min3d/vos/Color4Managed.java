package min3d.vos;

/**
 * Stand-in for the min3d 3D library's Color4Managed (a renderer, not rebuilt here).
 */
public class Color4Managed {
	public int r, g, b, a = 255;

	public void setAll(int r, int g, int b, int a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
}
