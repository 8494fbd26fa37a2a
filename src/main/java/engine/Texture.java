package engine;

/**
 * A texture by the name of its bitmap in the renderer's resources. glId 0 means not uploaded
 * (yet, or again after the bitmap changed): the next frame uploads it.
 */
public class Texture {
	public final String name;
	public int glId;

	public Texture(String name) {
		this.name = name;
	}
}
