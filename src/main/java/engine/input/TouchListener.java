package engine.input;

import java.util.HashMap;

public interface TouchListener {
	/**
	 * Gets every finger on the view by its pointer id.
	 */
	boolean onTouchPoints(HashMap<Integer, TouchPoint> points);
}
