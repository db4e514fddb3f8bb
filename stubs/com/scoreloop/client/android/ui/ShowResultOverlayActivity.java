// Stand-in for the Scoreloop SDK (a leaderboard service that no registry serves); see README.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Shows the score just submitted. */
public class ShowResultOverlayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(String.format("Score submitted: %.0f",
				ScoreloopManagerSingleton.scores.get(ScoreloopManagerSingleton.scores.size() - 1)));
		setContentView(text);
	}
}
