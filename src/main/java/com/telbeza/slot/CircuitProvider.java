package com.telbeza.slot;

import com.telbeza.slot.track.CircuitStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The circuit layouts of a game mode: 0 simple (the built-in 2-lane circuits), 1 four-lane (the
 * built-in 4-lane ones), 2 grand prix (all built-in ones), 99 custom (the saved ones). Built-in
 * layouts come from R.array.tracks through GameManager.context.
 */
public class CircuitProvider {
	public List<String> getCircuits(int mode) {
		if (mode == 99)
			return CircuitStore.list();
		List<String> circuits = new ArrayList<String>();
		for (String layout : GameManager.context.getResources().getStringArray(R.array.tracks)) {
			if (mode == 2 || layout.startsWith(mode == 0 ? "2 " : "4 "))
				circuits.add(layout);
		}
		return circuits;
	}
}
