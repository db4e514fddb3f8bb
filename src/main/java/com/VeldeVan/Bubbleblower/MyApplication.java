/*
 * Initialises the Scoreloop singleton when the process starts, before any activity calls get, and
 * destroys it on termination.
 */
package com.VeldeVan.Bubbleblower;

import android.app.Application;

import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class MyApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();

    ScoreloopManagerSingleton.init(this, "YOUR_GAME_SECRET");
  }

  @Override
  public void onTerminate() {
    super.onTerminate();

    ScoreloopManagerSingleton.destroy();
  }
}
