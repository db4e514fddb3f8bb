/*
 * Shows the menu screen, reading the saved high score from the same preferences file and key that
 * BubbleActivity writes. Button taps lead to the game, the instructions, the Scoreloop leaderboard
 * or clearing the score, and each click handler acts only if the tapped view is its own button.
 * onResume rereads the score, so the text is current after returning from a round. A banner ad is
 * added to the layout when the screen is created.
 */
package com.VeldeVan.Bubbleblower;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.VeldeVan.Bubbleblower.zoom.Zoom;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;

public class MainActivity extends Activity{
	
	Button startbutton;
	Button howtobutton;
	Button clearbutton;
	Button leaderboardbutton;
	static SharedPreferences HighscoreSave;
	public static String filename = "SharedHighscore";
	
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setContentView(R.layout.main);
        
        SharedPreferences sp = this.getSharedPreferences(filename, Context.MODE_MULTI_PROCESS);
        int highscore = sp.getInt("Highscore", 0);
        TextView Highscoretext = (TextView) findViewById(R.id.Highscore);
        Highscoretext.setText("Your Highscore: "+highscore);
        clearbutton = (Button)findViewById(R.id.clear_button); 
        startbutton = (Button)findViewById(R.id.start_button);  
        howtobutton = (Button)findViewById(R.id.howto_button);  
        leaderboardbutton = (Button)findViewById(R.id.Leaderboard_button);  
        
        // Create the adView
        AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");

        // Lookup the RelativeLayout that holds the ad
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.RelativeLayout);

        // Add the adView to it
        layout.addView(adView);

        // Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest();
        // Marks the emulator and one listed device as test devices, so they receive test ads.
        adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
        adRequest.addTestDevice("2D707E9E18A76BA29DE2887F60F8BE91");
        adView.loadAd(adRequest);
        
        
        
    }
    public void GoToLeadboard(View view){
    	if(view == leaderboardbutton){
    		startActivity(new Intent(this, LeaderboardsScreenActivity.class));
    	}    	
    }
    
    
    public void ClearHighscore(View view){
    	if(view == clearbutton){
    		// Writes 0 instead of removing the key; since reads default to 0, the displayed result
    		// is the same either way.
    		HighscoreSave = getSharedPreferences(filename, Context.MODE_MULTI_PROCESS);
			Editor editor = HighscoreSave.edit();
			editor.putInt("Highscore", 0);
			editor.commit();
			TextView Highscoretext = (TextView) findViewById(R.id.Highscore);
			Highscoretext.setText("Your Highscore: 0");
    	}
    }
    
    public void HowToPlay(View view){
    	if(view == howtobutton){
    		Intent myIntent = new Intent(view.getContext(), HowToActivity.class);
    		startActivityForResult(myIntent, 0);
    	}
    	
    }  
    
    @Override  
    protected void onResume() {
      super.onResume();
      // Runs after onCreate and after every return from BubbleActivity or HowToActivity, so a
      // newly saved high score shows without restarting the menu.
      HighscoreSave = getSharedPreferences(filename, Context.MODE_MULTI_PROCESS);
    	int highscore = HighscoreSave.getInt("Highscore", 0);
        TextView Highscoretext = (TextView) findViewById(R.id.Highscore);
        Highscoretext.setText("Your Highscore: "+highscore);
     }
    
    /**
     * 
     * Goes to the {@link BubbleActivity} class to start the game. 
     */
    public void startgame(View view){
    	if(view == startbutton){
    		// Sets the Zoom timer before the game starts; BubbleActivity sets it back to 0 when it
    		// exits through back, the back button or a restart.
    		Zoom.SetTimer(1);
            Intent myIntent = new Intent(view.getContext(), BubbleActivity.class);
            startActivityForResult(myIntent, 0);
        }

    }
 }
