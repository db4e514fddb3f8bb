// Stand-in for the Scoreloop SDK (a leaderboard service that no registry serves); see README.
package com.scoreloop.client.android.ui;

/** Told when a score given to onGamePlayEnded has been submitted. */
public interface OnScoreSubmitObserver {
	void onScoreSubmit(int status, Exception error);
}
