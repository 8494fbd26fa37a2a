package engine.input;

/**
 * One finger: where it is and what it just did (0 down, 1 move, 2 up).
 */
public class TouchPoint {
	public float x, y;
	public int action;
}
