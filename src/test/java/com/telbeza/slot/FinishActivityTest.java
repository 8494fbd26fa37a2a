/*
 * Checks the result screen built from RaceStatus's cars. laps fills a car's lapTimes with time,
 * time + 1, ... ms and sets its lap count. The test then rebuilds FinishActivity to read the
 * result, total and per-lap texts.
 */
package com.telbeza.slot;

import static org.junit.Assert.*;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinishActivityTest {
	static void laps(Car car, int laps, long time) {
		// Reset first so that lap times from an earlier call do not stay in the list.
		car.reset();
		for (int i = 0; i < laps; i++)
			car.lapTimes.add(time + i);
		car.lap = laps;
	}

	static String text(FinishActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsWinOrLoseTotalAndLapTimes() {
		RaceStatus status = RaceStatus.getInstance();
		// Five laps of 10000 to 10004 ms add up to 50010 ms, shown as 0:50.01. There are six rows,
		// and row 5 shows its 10004 ms lap as 0:10.00.
		laps(status.getCar(0), 5, 10000);
		laps(status.getCar(1), 4, 9000);
		FinishActivity a = Robolectric.buildActivity(FinishActivity.class).setup().get();
		assertEquals("Result: You win!", text(a, R.id.Result));
		assertEquals("0:50.01", text(a, R.id.TotalTime));
		LinearLayout lines = a.findViewById(R.id.linearLayout1);
		assertEquals(6, lines.getChildCount());
		assertEquals("5: 0:10.00", ((TextView) lines.getChildAt(5)).getText().toString());

		// The opponent completed its five laps in less time; one more lap of the player's counts not.
		laps(status.getCar(0), 6, 10000);
		laps(status.getCar(1), 5, 9000);
		a = Robolectric.buildActivity(FinishActivity.class).setup().get();
		assertEquals("Result: You lose", text(a, R.id.Result));
		// The total still covers only the first five of the player's six laps: 50010 ms.
		assertEquals("0:50.01", text(a, R.id.TotalTime));
	}
}
