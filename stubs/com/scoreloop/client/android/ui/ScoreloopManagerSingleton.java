// Stand-in for the Scoreloop SDK (a leaderboard service that no registry serves); see README.
package com.scoreloop.client.android.ui;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the scores submitted in this process instead of sending them to a server. The manager
 * that get() returns is this class itself.
 */
public final class ScoreloopManagerSingleton {
	static final List<Double> scores = new ArrayList<Double>();
	private static ScoreloopManagerSingleton manager;
	private OnScoreSubmitObserver observer;

	public static void init(Context context, String gameSecret) {
		manager = new ScoreloopManagerSingleton();
	}

	public static void destroy() {
		manager = null;
	}

	public static ScoreloopManagerSingleton get() {
		if (manager == null)
			throw new IllegalStateException("init was not called");
		return manager;
	}

	public void setOnScoreSubmitObserver(OnScoreSubmitObserver observer) {
		this.observer = observer;
	}

	/** Records the score, then tells the observer on the main thread, as an answer would come. */
	public void onGamePlayEnded(Double score, Integer mode) {
		scores.add(score);
		final OnScoreSubmitObserver told = observer;
		if (told != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					told.onScoreSubmit(0, null); // 0: submitted, no error
				}
			});
		}
	}
}
