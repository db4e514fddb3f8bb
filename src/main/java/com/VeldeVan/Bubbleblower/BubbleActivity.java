/*
 * Runs one round of the microphone game: a handler polls the SoundMeter amplitude every 300 ms,
 * and while it stays above 7 a second handler raises the score and Zoom grows the bubble. When
 * blowing stops, the round ends once. A sound plays, a rating and any new high score are shown,
 * and the high score is saved to the preferences file that MainActivity also reads. The buttons
 * reset or leave the round, and score submission goes to Scoreloop, whose reply comes back through
 * onScoreSubmit.
 */
package com.VeldeVan.Bubbleblower;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.VeldeVan.Bubbleblower.mic.SoundMeter;
import com.VeldeVan.Bubbleblower.zoom.Zoom;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.scoreloop.client.android.ui.ShowResultOverlayActivity;

public class BubbleActivity extends Activity  implements OnScoreSubmitObserver{
	private SoundMeter mSensor;
	protected double amplitude;
	/**
	 * Drives mUpdateTimeTask, the 300 ms amplitude poll; mScoreHandler drives the separate 20 ms
	 * score counter so that it can be cancelled on its own.
	 */
	private Handler mHandler = new Handler();
	private Handler mScoreHandler = new Handler();
	MediaPlayer mediascore;
	MediaPlayer mediahighscore;
	private Button backbutton;
	private Button retrybutton;
	private Button submitbutton;
	public static int score;
	public static int scoreprev;
	static SharedPreferences HighscoreSave;
	/**
	 * Round state: 0 means waiting for the first blow, 1 means blowing and 2 means finished; at 2
	 * the poll keeps running but does nothing until ResetForNewGame sets it back to 0.
	 */
	private int GameStarted = 0;
	/**
	 * Set to 1 while blowing, so the end-of-blow sound and the score stop happen once per round.
	 */
	private int firsttime = 0;
	/**
	 * Cached saved high score, reloaded in onCreate and onResume, so each poll can compare against
	 * it without reading preferences.
	 */
	private int HighscorePrev;
	public static String filename = "SharedHighscore";
	
    
		private Runnable mScoreTask = new Runnable() {
			public void run() {
				TextView score1 = (TextView) findViewById(R.id.score);
				// Adds 3 every 20 ms, which is about 150 points per second of blowing; for
				// example, 2 seconds gives roughly 300, subject to handler timing.
				scoreprev+=3;
				score1.setText("score: "+scoreprev);
				mScoreHandler.postDelayed(mScoreTask, 20);
			}
		};

		private Runnable mUpdateTimeTask = new Runnable() {
			public void run() {
			amplitude = SoundMeter.getAmplitudeEMA();

			// Blowing above 7 in state 0 or 1 starts or continues the round; once the state is 2,
			// further blowing is ignored.
			if(amplitude>7 && GameStarted < 2){
					if(firsttime == 0){
					firsttime=1;
					}
					// Removing before posting keeps a single counter chain, even though this
					// branch repeats on every 300 ms poll.
					mScoreHandler.removeCallbacks(mScoreTask);
					mScoreHandler.postDelayed(mScoreTask, 20);
					GameStarted = 1;
					Zoom.IncreaseBubble(20);
			}
			else if(GameStarted == 1){
				// The amplitude dropped while blowing, so the round ends here; setting the state
				// to 2 below makes this branch run only once.
				if(firsttime==1){
					if(mediascore != null)
						mediascore.release();
					mediascore = MediaPlayer.create(BubbleActivity.this, R.raw.pixiedust);
					mediascore.start();
					firsttime=0;
					mScoreHandler.removeCallbacks(mScoreTask);
				}
				PrintScoreText();
				// The comparison is strict, so matching the saved score does not count as a new
				// high score.
				if(HighscorePrev<scoreprev){
					TextView scorehigh = (TextView) findViewById(R.id.NewHighscore);
					scorehigh.setText("New Highscore! \n\t\t\t"+scoreprev);
					SetHighscore(scoreprev);
					HighscorePrev = scoreprev;
				}
				GameStarted = 2;
				Zoom.SetGamestate(2);
			}
				
				// The task always reschedules itself, so polling continues until ResetForNewGame,
				// onDestroy or onRestart removes it.
				mHandler.postDelayed(mUpdateTimeTask, 300);

			}
		};

		/** called when the activity is first created **/
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			setContentView(R.layout.bubble);
			mSensor = new SoundMeter();
			mSensor.start();
			// Clearing before posting avoids two poll chains if an earlier post is still pending.
			mHandler.removeCallbacks(mUpdateTimeTask);
			mHandler.postDelayed(mUpdateTimeTask, 300);
			mScoreHandler.removeCallbacks(mScoreTask);
			backbutton = (Button)findViewById(R.id.back_button);
			retrybutton = (Button)findViewById(R.id.retry_button);
			submitbutton = (Button)findViewById(R.id.submit_button);
			Zoom.SetGamestate(1);
			Toast.makeText(this, "Blow in the microphone", Toast.LENGTH_SHORT).show();
			
			HighscorePrev = GetHighscore();
			// Registers for the asynchronous result of onGamePlayEnded, which is delivered to
			// onScoreSubmit.
			ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(this);
			
		}
		
		  @Override
		  public void onScoreSubmit(final int status, final Exception error) {

			    // Opens the result overlay whatever status or error arrives, then clears the
			    // Submitting text that ToSubmit set.
			    final Intent intent = new Intent(this, ShowResultOverlayActivity.class);

			    startActivity(intent);
			    TextView submit = (TextView) findViewById(R.id.submittxt);
				submit.setText("");
			  }

		
		
		
		@Override
		protected void onStop(){
		   super.onStop();

			mSensor.stop();
		  }
		
		public void ToSubmit(View view){
			if(view == submitbutton){
				TextView submit = (TextView) findViewById(R.id.submittxt);
				// Zero scores are refused; otherwise the score is handed over as a double, and the
				// reply arrives in onScoreSubmit.
				if(scoreprev<1)
					submit.setText("Can't submit score 0");
				else{
				submit.setText("Submitting...");
				ScoreloopManagerSingleton.get().onGamePlayEnded(Double.valueOf(scoreprev), null);
				}
			}
			
		}
		
		@Override
		 protected void onPause() {
		 super.onPause();

			mSensor.stop();

		 }
		
		@Override
		 protected void onDestroy() {
		 super.onDestroy();

			mSensor.stop();
			// Removing both runnables stops them from posting back into a destroyed activity.
			mHandler.removeCallbacks(mUpdateTimeTask);
			mScoreHandler.removeCallbacks(mScoreTask);

		 }
		@Override
	    protected void onRestart() {
	        super.onRestart();
	        // Returning from the stopped state resets the round's statics and Zoom, then closes
	        // this screen with RESULT_OK so the menu shows again.
	        mHandler.removeCallbacks(mUpdateTimeTask);
	        mSensor.stop();
			TextView scoretext1 = (TextView) findViewById(R.id.NewHighscore);
			scoretext1.setText("");
			Zoom.ResetBubble();
			Zoom.SetTimer(0);
			score = 0;
			scoreprev = 0;
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
	        
	    }
	    @Override  
	    protected void onResume() {
	      super.onResume();
	      HighscorePrev = GetHighscore();
	      mSensor.start();
	     }
	    
	    protected void PrintScoreText(){
	    	TextView scoretext = (TextView) findViewById(R.id.scoretext);
	    	// Thresholds are checked from the highest down, so the first match wins: 1450 fails
	    	// 3000, 2600, 2200 and 1600 and gets Excellent!, while 0 matches none and leaves the
	    	// text unchanged.
	    	if(scoreprev > 3000)
	    		scoretext.setText("Wow, Are you cheating?");
	    	else if(scoreprev > 2600)
	    		scoretext.setText("Legendary!");
	    	else if(scoreprev > 2200)
	    		scoretext.setText("Superb!");
	    	else if(scoreprev > 1600)
	    		scoretext.setText("Awesome!");
	    	else if(scoreprev > 1300)
	    		scoretext.setText("Excellent!");
	    	else if(scoreprev > 1000)
	    		scoretext.setText("Champion!");
	    	else if(scoreprev > 800)
	    		scoretext.setText("Pro!");
	    	else if(scoreprev > 600)
	    		scoretext.setText("Wow!");
	    	else if(scoreprev > 400)
	    		scoretext.setText("Good!");
	    	else if(scoreprev > 200)
	    		scoretext.setText("Not bad!");
	    	else if(scoreprev > 0)
	    		scoretext.setText("Good start!");	
	    }
            
         public static int GetScore() {
                 return score;
         }
        
        public void backbutton_pushed(View view){
        	// Ends the round, stops the microphone and sets the Zoom timer to 0, then returns
        	// RESULT_OK to the menu.
        	if(view == backbutton){
        		ResetForNewGame();
        		
        		score = 0;
    			scoreprev = 0;
    	        mSensor.stop();
    			Zoom.SetTimer(0);
    			Intent intent = new Intent();
    			setResult(RESULT_OK, intent);
    			finish();
        	}
        }
        
        @Override
  	    public void onBackPressed() {
  	    	// super is not called, so the explicit finish with RESULT_OK is what closes the
  	    	// screen.
  	    	ResetForNewGame();
  			Zoom.SetTimer(0);
  			mSensor.stop();
  	        Intent intent = new Intent();
  			setResult(RESULT_OK, intent);
  			finish();
  		    
  	    }
        
        public void retrybutton_pushed(View view){
        	if(view == retrybutton){
        		ResetForNewGame();
        		
    	        // ResetForNewGame removed the poll, so it is posted again here to start a fresh
    	        // round.
    	        mSensor.start();
    			mHandler.postDelayed(mUpdateTimeTask, 300);
    			
    			
        	
        	}
        }
        
        public void ResetForNewGame(){
        	
        	// Cancels both runnables first, so no pending tick changes the score after it has been
        	// zeroed.
        	mHandler.removeCallbacks(mUpdateTimeTask);
        	mScoreHandler.removeCallbacks(mScoreTask);
        	Zoom.SetGamestate(1);
			Zoom.ResetBubble();
			TextView scoretext1 = (TextView) findViewById(R.id.NewHighscore);
			scoretext1.setText("");
			TextView scoretext = (TextView) findViewById(R.id.scoretext);
	    	scoretext.setText("");
			score = 0;
			scoreprev = 0;
			TextView score1 = (TextView) findViewById(R.id.score);
			score1.setText("score: "+score);
			GameStarted = 0;
	    	firsttime = 0;
        }
        
        public int GetHighscore(){
        	// Uses the same file name and key as MainActivity, so both screens see one value; a
        	// missing key reads as 0.
        	HighscoreSave = getSharedPreferences(filename, Context.MODE_MULTI_PROCESS);
        	return HighscoreSave.getInt("Highscore", 0);
        }
        
        public void SetHighscore( int iScore){
        	HighscoreSave = getSharedPreferences(filename, Context.MODE_MULTI_PROCESS);
			Editor editor = HighscoreSave.edit();
			editor.putInt("Highscore", iScore);
			// commit writes synchronously before returning.
			editor.commit();
        }
        
        public void ShowToast(String text){
        	Toast.makeText(this, "New Highscore", Toast.LENGTH_LONG).show();
        }
 }
