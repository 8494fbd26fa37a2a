package min3d.core;

import java.util.ArrayList;

import min3d.Shared;
import min3d.vos.Number3d;

/**
 * Stand-in for the min3d 3D library's Object3d (a renderer, not rebuilt here): keeps position,
 * texture ids, vertices with their UVs, and faces; draws nothing.
 */
public class Object3d {
	private final Number3d position = new Number3d();
	private final TextureList textures = new TextureList();
	private final Vertices vertices;
	private final FacesBufferedList faces;

	public Object3d(int maxVertices, int maxFaces) {
		vertices = new Vertices(maxVertices);
		faces = new FacesBufferedList(maxFaces);
	}

	public Number3d position() {
		return position;
	}

	public TextureList textures() {
		return textures;
	}

	public Vertices vertices() {
		return vertices;
	}

	public FacesBufferedList faces() {
		return faces;
	}

	public static class TextureList extends ArrayList<String> {
		public void addById(String id) {
			if (!Shared.textureManager().contains(id))
				throw new Error("Could not create TextureVo using textureId \"" + id + "\". TextureManager does not contain that id.");
			add(id);
		}
	}

	/** Points (x, y, z) and uvs (u, v) of each vertex; normals and colours are not kept. */
	public static class Vertices {
		public final float[] points, uvs;
		private short size;

		Vertices(int max) {
			points = new float[max * 3];
			uvs = new float[max * 2];
		}

		public short addVertex(float x, float y, float z, float u, float v, float nx, float ny,
				float nz, short r, short g, short b, short a) {
			points[size * 3] = x;
			points[size * 3 + 1] = y;
			points[size * 3 + 2] = z;
			uvs[size * 2] = u;
			uvs[size * 2 + 1] = v;
			return size++;
		}

		public int size() {
			return size;
		}
	}

	/** Three vertex indices per face. */
	public static class FacesBufferedList {
		public final short[] indices;
		private int size;

		FacesBufferedList(int max) {
			indices = new short[max * 3];
		}

		public void add(int a, int b, int c) {
			indices[size * 3] = (short) a;
			indices[size * 3 + 1] = (short) b;
			indices[size * 3 + 2] = (short) c;
			size++;
		}

		public int size() {
			return size;
		}
	}
}
