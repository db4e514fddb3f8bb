// Stand-in for the AdMob SDK (an ad service); see README.
package com.google.ads;

import android.app.Activity;
import android.view.View;

/** Keeps a banner's room in the layout; it makes no network call and serves no ad. */
public class AdView extends View {
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (size.width * density));
		setMinimumHeight((int) (size.height * density));
	}

	public void loadAd(AdRequest request) {
	}
}
