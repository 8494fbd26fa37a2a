package min3d.vos;

/**
 * Stand-in for the min3d 3D library's CameraVo (a renderer, not rebuilt here): where the camera
 * is, what it looks at, its up axis and far plane.
 */
public class CameraVo {
	public Number3d position = new Number3d(0, 0, 5);
	public Number3d target = new Number3d(0, 0, 0);
	public Number3d upAxis = new Number3d(0, 1, 0);
	public FrustumManaged frustum = new FrustumManaged();

	public static class FrustumManaged {
		private float zFar = 100;

		public float zFar() {
			return zFar;
		}

		public void zFar(float value) {
			zFar = value;
		}
	}
}
