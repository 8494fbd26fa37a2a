package min3d.parser;

import min3d.core.Object3dContainer;

/**
 * Stand-in for the min3d 3D library's IParser (a renderer, not rebuilt here).
 */
public interface IParser {
	void parse();

	Object3dContainer getParsedObject();
}
