package engine;

/**
 * How an object looks: its texture, or none for a plain surface.
 */
public class Material {
	public Texture texture;

	public Material(Texture texture) {
		this.texture = texture;
	}
}
