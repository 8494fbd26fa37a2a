package com.telbeza.slot.track;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * Saved circuit layouts: one file each, circuitNNN.txt in the game's folder on external storage.
 * Storage errors come out as RuntimeExceptions.
 */
public class CircuitStore {
	static File folder() {
		return new File(Environment.getExternalStorageDirectory(), "slot-circuits");
	}

	public static void save(String layout) {
		File file = new File(folder(), String.format("circuit%03d.txt", list().size() + 1));
		folder().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(layout.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The saved layouts in the order they were saved. */
	public static List<String> list() {
		List<String> layouts = new ArrayList<String>();
		String[] names = folder().list();
		if (names == null)
			return layouts;
		Arrays.sort(names);
		try {
			for (String name : names) {
				Scanner in = new Scanner(new FileInputStream(new File(folder(), name)), "UTF-8");
				layouts.add(in.useDelimiter("\\A").next());
				in.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return layouts;
	}
}
