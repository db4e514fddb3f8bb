// Stand-in for the Scoreloop SDK (a leaderboard service that no registry serves); see README.
package com.scoreloop.client.android.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Lists the scores submitted in this process, highest first. */
public class LeaderboardsScreenActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<Double> sorted = new ArrayList<Double>(ScoreloopManagerSingleton.scores);
		Collections.sort(sorted, Collections.reverseOrder());
		StringBuilder list = new StringBuilder("Leaderboard");
		for (int i = 0; i < sorted.size(); i++)
			list.append(String.format("\n%d. %.0f", i + 1, sorted.get(i)));
		TextView text = new TextView(this);
		text.setText(list);
		setContentView(text);
	}
}
