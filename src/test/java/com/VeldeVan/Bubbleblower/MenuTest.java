/*
 * Tests the menu screen under Robolectric, along with helpers that GameTest shares. The highscore
 * lives in the preferences file named by MainActivity.filename under the key "Highscore". Tests
 * write it before building the menu and read it back after pressing a button. shown() reads the
 * one TextView that code-built screens, such as the overlay and the leaderboard, set as their
 * content. Started screens are not launched by Robolectric, so each test takes the recorded intent
 * and builds the next screen itself.
 */
package com.VeldeVan.Bubbleblower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1, 7, 8 and 9: the menu, the leaderboard, Clear highscore, How to play. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/** The text of a screen built in code. */
	static String shown(Activity screen) {
		// android.R.id.content holds the view given to setContentView, which here is a single
		// TextView.
		ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
		return ((TextView) content.getChildAt(0)).getText().toString();
	}

	private static SharedPreferences highscoreSave() {
		// The same file name the menu uses, so the test and the app see one store.
		return RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.filename,
				Context.MODE_MULTI_PROCESS);
	}

	static void storeHighscore(int highscore) {
		// commit() writes at once, so the value is there before the next screen reads it.
		highscoreSave().edit().putInt("Highscore", highscore).commit();
	}

	static int storedHighscore() {
		// A default of -1 tells an absent key apart from a stored 0.
		return highscoreSave().getInt("Highscore", -1);
	}

	private static String highscoreText(Activity menu) {
		return ((TextView) menu.findViewById(R.id.Highscore)).getText().toString();
	}

	@Test
	public void startsThroughTheManifestWithTheStoredHighscoreAndABanner() throws Exception {
		storeHighscore(1234);
		// Goes through the manifest's launcher intent, so both the application class and the
		// launcher activity are checked.
		Activity menu = StartGame.launch();
		assertTrue(menu.getApplication() instanceof MyApplication);
		assertTrue(menu instanceof MainActivity);
		assertEquals("Your Highscore: 1234", highscoreText(menu));
		RelativeLayout layout = (RelativeLayout) menu.findViewById(R.id.RelativeLayout);
		// The banner is expected as the last child of the layout.
		assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AdView);
	}

	@Test
	public void clearHighscoreStoresZero() {
		storeHighscore(1234);
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu.findViewById(R.id.clear_button).performClick();
		assertEquals("Your Highscore: 0", highscoreText(menu));
		assertEquals(0, storedHighscore());
	}

	@Test
	public void howToPlayOpensTheHelpAndItsBackCloses() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu.findViewById(R.id.howto_button).performClick();
		// How to play is started for a result, so only this call returns its intent.
		Intent intent = shadowOf(menu).getNextStartedActivityForResult().intent;
		HowToActivity help = Robolectric.buildActivity(HowToActivity.class, intent).setup().get();
		help.findViewById(R.id.backhowto_button).performClick();
		assertTrue(help.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(help).getResultCode());
	}

	@Test
	public void leaderboardListsTheSubmittedScoresHighestFirst() {
		// get() throws unless init has run, so this relies on the application having set up the
		// manager before the test body. The scores go into a static list and are submitted lowest
		// first.
		ScoreloopManagerSingleton.get().onGamePlayEnded(Double.valueOf(12345), null);
		ScoreloopManagerSingleton.get().onGamePlayEnded(Double.valueOf(98765), null);
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu.findViewById(R.id.Leaderboard_button).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		String list = shown(Robolectric.buildActivity(LeaderboardsScreenActivity.class, intent).setup().get());
		// The index check requires 98765 to be present and listed before 12345, which shows the
		// sort is descending rather than in submission order.
		assertTrue(list, list.indexOf("98765") >= 0 && list.indexOf("98765") < list.indexOf("12345"));
	}
}
