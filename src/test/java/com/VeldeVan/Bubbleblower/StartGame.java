package com.VeldeVan.Bubbleblower;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the game under Robolectric, the Android host here: the launcher activity of the
 * manifest, through its application class, then prints the texts that the screen shows.
 * Run by the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> main =
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(main, launcher).setup().get();
	}

	@Test
	public void start() throws Exception {
		Activity screen = launch();
		System.out.println("Application: " + screen.getApplication().getClass().getName());
		System.out.println("Screen: " + screen.getClass().getName());
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view instanceof TextView && view.isShown())
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
