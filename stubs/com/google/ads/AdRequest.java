// Stand-in for the AdMob SDK (an ad service); see README.
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

/** The devices that would be served test ads. */
public class AdRequest {
	public static final String TEST_EMULATOR = "emulator";

	final Set<String> testDevices = new HashSet<String>();

	public AdRequest addTestDevice(String device) {
		testDevices.add(device);
		return this;
	}
}
