package com.google.ads;

import java.util.HashMap;

/**
 * Stand-in for the ad service's request (com.google.ads): keeps the extras it carries.
 */
public class AdRequest {
	public final HashMap<String, Object> extras = new HashMap<String, Object>();

	public AdRequest addExtra(String key, Object value) {
		extras.put(key, value);
		return this;
	}
}
