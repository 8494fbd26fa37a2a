package com.telbeza.slot;

import java.util.List;

/**
 * SKELETON: the circuit layouts of a game mode: 0 simple, 1 four-lane, 2 grand prix, 99 custom.
 */
public class CircuitProvider {
	public List<String> getCircuits(int mode) {
		throw new UnsupportedOperationException();
	}
}
