/*
 * Tests how a Track is built, written out and read back, and the circuit lists served per mode.
 * editsKeepPositionsAndLayout adds pieces to an empty track, checks the positions that follow,
 * edits a piece and round-trips its layout string. circuitsOfEachMode checks lane counts and that
 * every circuit closes on itself, and that a saved circuit appears in the mode-99 list. Both tests
 * go through the load helper, which parses a string, and the second also uses closed, which tests
 * where the last piece ends.
 */
package com.telbeza.slot.track;

import static org.junit.Assert.*;

import com.telbeza.slot.GameManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackTest {
	/**
	 * The string is encoded with the platform's default charset before the stream loader reads it.
	 */
	static Track load(String layout) {
		Track t = new Track();
		t.load(null, new ByteArrayInputStream(layout.getBytes()));
		return t;
	}

	/** EditorActivity.onSaveAction's test. */
	static boolean closed(Track t) {
		// Positions holds pieceCount + 1 points, so this entry is where the last piece ends. The
		// track counts as closed when that point lies within 15 units of the origin and the end
		// points along +y, the direction a straight piece leaves the start.
		TrackPoint end = t.positions.get(t.pieceCount);
		return Math.sqrt(end.position.x * end.position.x + end.position.y * end.position.y
				+ end.position.z * end.position.z) < 15 && Math.abs(end.direction.z) < 0.2
				&& Math.abs(1 - end.direction.y) < 0.1;
	}

	@Test
	public void editsKeepPositionsAndLayout() {
		Track t = new Track();
		t.init(null, -1);
		t.addPiece(TrackPiece.STRAIGHT, 65536);
		t.addPiece(TrackPiece.LEFT_R1, 0);
		assertEquals(2, t.pieceCount);
		assertEquals(3, t.positions.size());
		// One straight piece moves the end 40 units along y.
		assertEquals(40, t.positions.get(1).position.y, 1e-4);
		assertEquals(-Math.sqrt(.5), t.positions.get(2).direction.x, 1e-4); // 45 degrees left
		t.pieces.get(1).height += 1;
		t.pieces.get(1).modifiers ^= TrackPiece.BRIDGE;
		// Serializing after the edits recomputes the positions, so the raised height shows as one
		// HEIGHT_STEP in z.
		String layout = t.serialize();
		assertEquals("2 0,65536,0 3,16777216,1", layout);
		assertEquals(TrackPiece.HEIGHT_STEP, t.positions.get(2).position.z, 1e-4);
		assertEquals(layout, load(layout).serialize());
		// Removing from pieces directly leaves pieceCount and positions stale until serialize()
		// rebuilds them, as the next two checks show.
		t.pieces.remove(1);
		t.serialize();
		assertEquals(1, t.pieceCount);
		assertEquals(2, t.positions.size());
		// Each malformed layout must throw. fail() throws an AssertionError, which is not a
		// RuntimeException, so it escapes the empty catch.
		for (String bad : new String[] { "", "2", "3 0,0,0", "2 0,0", "2 99,0,0", "x" }) {
			try {
				load(bad);
				fail(bad);
			} catch (RuntimeException expected) {
			}
		}
	}

	@Test
	public void circuitsOfEachMode() {
		// The provider gets the application as its context before any circuits are read.
		GameManager.context = RuntimeEnvironment.getApplication();
		List<String> all = GameManager.circuitProvider.getCircuits(2);
		// The mode-2 list is expected to hold exactly the mode-0 and mode-1 circuits together.
		assertEquals(all.size(), GameManager.circuitProvider.getCircuits(0).size()
				+ GameManager.circuitProvider.getCircuits(1).size());
		for (int mode = 0; mode < 2; mode++)
			for (String layout : GameManager.circuitProvider.getCircuits(mode))
				assertEquals(2 + 2 * mode, load(layout).lanes);
		for (String layout : all)
			assertTrue(layout, closed(load(layout)));
		// Counting first lets the check hold whatever circuits are already stored; the new one is
		// expected last in the mode-99 list.
		int saved = CircuitStore.list().size();
		CircuitStore.save(all.get(1));
		List<String> custom = GameManager.circuitProvider.getCircuits(99);
		assertEquals(saved + 1, custom.size());
		assertEquals(all.get(1), custom.get(saved));
	}
}
