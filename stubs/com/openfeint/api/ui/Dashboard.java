package com.openfeint.api.ui;

/**
 * Stand-in for the online service's dashboard (com.openfeint): open() records that it was opened.
 */
public class Dashboard {
	public static boolean opened;

	public static void open() {
		opened = true;
	}
}
