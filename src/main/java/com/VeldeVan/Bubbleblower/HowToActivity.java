/*
 * Shows the how-to layout without a title bar and, when its back button is tapped, finishes with
 * RESULT_OK to return to the menu.
 */
package com.VeldeVan.Bubbleblower;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class HowToActivity extends Activity {
	private Button backbutton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.howto);
		backbutton = (Button)findViewById(R.id.backhowto_button);
		
	}
	
	public void HowToBack(View view){
		if(view == backbutton){
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
