package com.openfeint.api;

/**
 * Stand-in for the online sign-in and leaderboard service's entry point (com.openfeint): offline
 * and signed out unless a test sets the two fields.
 */
public class OpenFeint {
	public static boolean networkConnected, userLoggedIn;

	public static boolean isNetworkConnected() {
		return networkConnected;
	}

	public static boolean isUserLoggedIn() {
		return userLoggedIn;
	}
}
