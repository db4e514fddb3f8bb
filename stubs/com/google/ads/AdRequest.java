// Stand-in for the AdMob SDK (an ad service); see README.
package com.google.ads;

/** A request for an ad; the stand-in serves none, to test devices or others. */
public class AdRequest {
	public static final String TEST_EMULATOR = "emulator";

	public AdRequest addTestDevice(String device) {
		return this;
	}
}
