/*
 * Holds pi as a float, so angle arithmetic stays in float.
 */
package engine;

public class MathUtils {
	public static final float PI = (float) Math.PI;
}
