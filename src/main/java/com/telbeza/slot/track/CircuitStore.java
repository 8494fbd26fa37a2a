package com.telbeza.slot.track;

import java.util.List;

/**
 * SKELETON: saved circuit layouts under external storage.
 */
public class CircuitStore {
	public static void save(String layout) {
		throw new UnsupportedOperationException();
	}

	public static List<String> list() {
		throw new UnsupportedOperationException();
	}
}
