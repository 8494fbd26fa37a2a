package min3d.parser;

import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;

import min3d.core.Object3d;
import min3d.core.Object3dContainer;

/**
 * Stand-in for the min3d 3D library's Parser (a renderer, not rebuilt here): parse() reads the
 * named raw resource whole and yields a container holding one empty child object; the model
 * format is not decoded.
 */
public class Parser {
	public enum Type { MAX_3DS }

	public static IParser createParser(Type type, final Resources resources, final String resourceId,
			boolean generateMipMap) {
		return new IParser() {
			Object3dContainer parsed;

			public void parse() {
				InputStream in = resources.openRawResource(resources.getIdentifier(resourceId, null, null));
				try {
					while (in.read() != -1);
					in.close();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
				parsed = new Object3dContainer(0, 0);
				parsed.addChild(new Object3d(0, 0));
			}

			public Object3dContainer getParsedObject() {
				return parsed;
			}
		};
	}
}
