package com.telbeza.slot;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The end of a race: whether the player won, the player's total time and each lap time.
 */
public class FinishActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finish);
		Car player = RaceStatus.getInstance().getCar(0);
		Car opponent = RaceStatus.getInstance().getCar(1);
		long total = 0;
		LinearLayout laps = (LinearLayout)findViewById(R.id.linearLayout1);
		TextView header = new TextView(this);
		header.setText(R.string.lap_times);
		laps.addView(header);
		for(int i=0; i<Car.LAPS && i<player.getLap(); i++) {
			total += player.getLapTime(i);
			TextView line = new TextView(this);
			line.setText((i+1) + ": " + Util.parseClock(player.getLapTime(i)));
			laps.addView(line);
		}
		// Both started together: the player wins with the laps done, the opponent not, or in more time.
		long opponentTotal = 0;
		for(int i=0; i<Car.LAPS && i<opponent.getLap(); i++)
			opponentTotal += opponent.getLapTime(i);
		boolean win = player.getLap()>=Car.LAPS && (opponent.getLap()<Car.LAPS || opponentTotal>total);
		((TextView)findViewById(R.id.Result)).setText(
				getString(R.string.result) + ": " + getString(win?R.string.win:R.string.lose));
		((TextView)findViewById(R.id.TotalTime)).setText(Util.parseClock(total));
	}
}
