/*
 * Drives the game screen under Robolectric: the Mic shadow stands in for MediaRecorder, so a test
 * sets the microphone level by hand, and idling the main looper runs the game's scheduled ticks.
 * Each test opens the game through the menu's Start button and blows by holding the level at full
 * scale, then dropping it to 300. It then checks the score text, the rating, the highscore kept in
 * the preferences that MenuTest's helpers read and write, retry, leaving the screen, and
 * submission. Mic.level and BubbleActivity.scoreprev are static and outlive each test, so setUp
 * resets them first.
 */
package com.VeldeVan.Bubbleblower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scoreloop.client.android.ui.ShowResultOverlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Jobs 2 to 6: a round, Retry, Back, leaving the screen, Submit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Mic.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
	/**
	 * Kept so that tests can later pause, resume, stop or destroy the menu after leaving it.
	 */
	private ActivityController<MainActivity> menu;
	/**
	 * Set by start() and used to drive the game's lifecycle.
	 */
	private ActivityController<BubbleActivity> game;

	@Before
	public void setUp() throws Exception {
		// A level of 0 makes each meter reading 0 until a test blows.
		Mic.level = 0;
		BubbleActivity.scoreprev = 0;
		Context app = RuntimeEnvironment.getApplication();
		// ShadowMediaPlayer only prepares data sources that have registered media info; this gives
		// the pixiedust resource a 5000 ms length and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(
				DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.pixiedust),
				new ShadowMediaPlayer.MediaInfo(5000, 0));
	}

	/** The menu's Start, as the program opens the game screen. */
	private BubbleActivity start() {
		menu = Robolectric.buildActivity(MainActivity.class).setup();
		menu.get().findViewById(R.id.start_button).performClick();
		// Robolectric records the started activity but does not launch it, so the test builds the
		// game from that same intent.
		Intent intent = shadowOf(menu.get()).getNextStartedActivity();
		assertEquals(BubbleActivity.class.getName(), intent.getComponent().getClassName());
		game = Robolectric.buildActivity(BubbleActivity.class, intent).setup();
		return game.get();
	}

	/**
	 * Full scale is 32767, which the meter reads as 32767 / 2000 ≈ 16.4. The 600 ms at 300 (0.15)
	 * is what lets the round end before the caller checks the result.
	 */
	private static void blow(int millis) {
		Mic.level = 32767;
		idle(millis);
		Mic.level = 300;
		idle(600);
	}

	private static void idle(int millis) {
		// Runs the main-looper tasks that fall due within the window and advances the clock, so
		// the game's timers fire on a fixed schedule.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** How many pixels of the bubble view are drawn. */
	private static int bubblePixels(Activity screen) {
		// The bubble view is taken to be the first child of the score text's parent, so this
		// depends on the layout's child order.
		View zoom = ((ViewGroup) screen.findViewById(R.id.score).getParent()).getChildAt(0);
		Bitmap bitmap = Bitmap.createBitmap(zoom.getWidth(), zoom.getHeight(), Bitmap.Config.ARGB_8888);
		zoom.draw(new Canvas(bitmap));
		int drawn = 0;
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = 0; y < bitmap.getHeight(); y++)
				if (Color.alpha(bitmap.getPixel(x, y)) != 0)
					drawn++;
		return drawn;
	}

	@Test
	public void roundScoresRatesAndSavesTheHighscore() {
		MenuTest.storeHighscore(100);
		BubbleActivity screen = start();
		Mic.level = 32767;
		idle(1000);
		String early = text(screen, R.id.score);
		idle(2000);
		// A changing score between the 1 s and 3 s marks shows that the ticker runs while the
		// player blows.
		assertNotEquals(early, text(screen, R.id.score));
		assertTrue(bubblePixels(screen) > 0);
		// No rating appears while the blow lasts.
		assertEquals("", text(screen, R.id.scoretext));
		Mic.level = 300;
		idle(600);

		int score = BubbleActivity.scoreprev;
		// This about-3 s blow lands in the 201 to 400 band, which ratingFollowsTheThresholds ties
		// to "Not bad!".
		assertTrue("" + score, score > 200 && score <= 400);
		assertEquals("score: " + score, text(screen, R.id.score));
		idle(1000);
		assertEquals("the ticker stops with the blow", score, BubbleActivity.scoreprev);
		assertTrue(screen.mediascore.isPlaying());
		assertEquals("Not bad!", text(screen, R.id.scoretext));
		assertEquals("New Highscore! \n\t\t\t" + score, text(screen, R.id.NewHighscore));
		// The score beats the stored 100, so it replaces it.
		assertEquals(score, MenuTest.storedHighscore());
	}

	@Test
	public void highscoreIsSavedOnlyWhenStrictlyBeaten() {
		// A value no 2 s blow reaches.
		MenuTest.storeHighscore(100000);
		BubbleActivity screen = start();
		blow(2000);
		assertEquals("", text(screen, R.id.NewHighscore));
		assertEquals(100000, MenuTest.storedHighscore());

		MenuTest.storeHighscore(0);
		// Cycles the screen through onPause and onResume after the stored value has changed and
		// before the next round.
		game.pause().resume();
		screen.findViewById(R.id.retry_button).performClick();
		blow(2000);
		int score = BubbleActivity.scoreprev;
		assertEquals(score, MenuTest.storedHighscore());

		screen.findViewById(R.id.retry_button).performClick();
		blow(2000);
		// The same 2 s blow gives the same score under the fixed looper clock, so this tests a tie
		// with the stored highscore.
		assertEquals("an equal score is no new highscore", score, BubbleActivity.scoreprev);
		assertEquals("", text(screen, R.id.NewHighscore));
	}

	@Test
	public void retryClearsTheRoundAndListensAgain() {
		BubbleActivity screen = start();
		blow(2000);
		assertNotEquals("", text(screen, R.id.scoretext));
		MediaPlayer first = screen.mediascore;

		screen.findViewById(R.id.retry_button).performClick();
		assertEquals("score: 0", text(screen, R.id.score));
		assertEquals("", text(screen, R.id.scoretext));
		assertEquals("", text(screen, R.id.NewHighscore));
		assertEquals(0, BubbleActivity.scoreprev);
		idle(100);
		// After Retry, the cleared bubble draws no pixel.
		assertEquals(0, bubblePixels(screen));

		blow(1000);
		assertTrue(BubbleActivity.scoreprev > 0);
		assertNotEquals("", text(screen, R.id.scoretext));
		// END is the state a released player reaches, so Retry releases the previous round's
		// sound.
		assertEquals("the first round's player is released", ShadowMediaPlayer.State.END, shadowOf(first).getState());
	}

	@Test
	public void backByButtonOrSystemReturnsToTheMenuWithTheNewHighscore() {
		// Pass 0 leaves by the Back button, pass 1 by the system back key.
		for (int system = 0; system < 2; system++) {
			MenuTest.storeHighscore(0);
			BubbleActivity screen = start();
			blow(2000);
			int score = BubbleActivity.scoreprev;
			if (system == 0)
				screen.findViewById(R.id.back_button).performClick();
			else
				screen.onBackPressed();
			assertTrue(screen.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
			assertEquals(0, BubbleActivity.scoreprev);
			// The pause and resume make the menu reread the stored highscore.
			menu.pause().resume();
			assertEquals("Your Highscore: " + score, text(menu.get(), R.id.Highscore));
			// Destroys this pass's game so the next pass starts from a fresh screen.
			game.pause().stop().destroy();
		}
	}

	@Test
	public void leavingAndComingBackEndsTheRound() {
		BubbleActivity screen = start();
		blow(2000);
		// Coming back after a stop finishes the game with RESULT_OK and no highscore message.
		game.pause().stop().restart();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("", text(screen, R.id.NewHighscore));
		assertEquals(0, BubbleActivity.scoreprev);

		start();
		Mic.level = 32767;
		idle(1000);
		// Destroyed in the middle of a blow, while the ticker is still scheduling.
		game.pause().stop().destroy();
		idle(6000);
		// Duration.ZERO means the main looper holds no pending task, so destroying the screen
		// removed its scheduled callbacks.
		assertEquals("a screen the system closes leaves nothing ticking", Duration.ZERO,
				shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void ratingFollowsTheThresholds() {
		BubbleActivity screen = start();
		// Neighbouring pairs such as 200/201, 3000/3001 test each band edge from both sides, so
		// bands include their upper bound: 200 is still "Good start!".
		int[] scores = { 1, 200, 201, 401, 601, 801, 1001, 1450, 1601, 2201, 2601, 3000, 3001 };
		String[] texts = { "Good start!", "Good start!", "Not bad!", "Good!", "Wow!", "Pro!", "Champion!",
				"Excellent!", "Awesome!", "Superb!", "Legendary!", "Legendary!", "Wow, Are you cheating?" };
		for (int i = 0; i < scores.length; i++) {
			BubbleActivity.scoreprev = scores[i];
			screen.PrintScoreText();
			assertEquals(texts[i], text(screen, R.id.scoretext));
		}
		// Zero matches no band, so the "cheating" text from the last loop step stays.
		BubbleActivity.scoreprev = 0;
		screen.PrintScoreText();
		assertEquals("a score of 0 leaves the text", texts[texts.length - 1], text(screen, R.id.scoretext));
	}

	@Test
	public void submitRefusesZeroAndSendsAScore() {
		BubbleActivity screen = start();
		screen.findViewById(R.id.submit_button).performClick();
		assertEquals("Can't submit score 0", text(screen, R.id.submittxt));
		idle(1000);
		// A refused submit opens no screen, even after 1 s.
		assertEquals(null, shadowOf(screen).getNextStartedActivity());

		blow(2000);
		int score = BubbleActivity.scoreprev;
		screen.findViewById(R.id.submit_button).performClick();
		assertEquals("Submitting...", text(screen, R.id.submittxt));
		// The manager posts its observer's answer to the main looper, so 10 ms of idling lets the
		// game open the overlay and clear the status text.
		idle(10);
		Intent overlay = shadowOf(screen).getNextStartedActivity();
		assertEquals(ShowResultOverlayActivity.class.getName(), overlay.getComponent().getClassName());
		assertEquals("", text(screen, R.id.submittxt));
		// The overlay shows the last score in the manager's list, which is this round's score.
		Activity result = Robolectric.buildActivity(ShowResultOverlayActivity.class, overlay).setup().get();
		assertEquals("Score submitted: " + score, MenuTest.shown(result));
	}
}
