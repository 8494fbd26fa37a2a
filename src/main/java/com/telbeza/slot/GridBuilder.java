package com.telbeza.slot;

/**
 * Builds the starting grid: grid[i] is the lane of the car that starts in slot i.
 */
public class GridBuilder {
	public int[] build(int cars) {
		int[] grid = new int[cars];
		for (int i = 0; i < cars; i++)
			grid[i] = i;
		return grid;
	}
}
