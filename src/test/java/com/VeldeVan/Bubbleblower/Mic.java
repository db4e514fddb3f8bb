package com.VeldeVan.Bubbleblower;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/** The microphone: its level is what a test sets. */
@Implements(MediaRecorder.class)
public class Mic extends ShadowMediaRecorder {
	static int level;

	@Implementation
	protected int getMaxAmplitude() {
		return level;
	}
}
