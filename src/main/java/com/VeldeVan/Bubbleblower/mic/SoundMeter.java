package com.VeldeVan.Bubbleblower.mic;

import java.io.IOException;

import android.media.MediaRecorder;

/**
 * Microphone level meter. The recorder's output is thrown away; only its amplitude is read.
 * getMaxAmplitude's full scale of 32767 reads about 16, a quiet room well under 1.
 */
public class SoundMeter {
	private static final double EMA_FILTER = 0.6;
	private static final double SCALE = 2000.0;
	private static MediaRecorder mRecorder;
	private static double mEMA = 0.0;

	public void start() {
		if (mRecorder != null)
			return;
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mRecorder.setOutputFile("/dev/null");
		try {
			mRecorder.prepare();
		} catch (IOException e) {
			mRecorder.release();
			mRecorder = null;
			return;
		}
		mRecorder.start();
		mEMA = 0.0;
	}

	public void stop() {
		if (mRecorder != null) {
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;
		}
	}

	private static double getAmplitude() {
		if (mRecorder == null)
			return 0;
		return mRecorder.getMaxAmplitude() / SCALE;
	}

	/** Each reading weighs 0.6 against the earlier ones, so one quiet poll ends a full blow. */
	public static double getAmplitudeEMA() {
		mEMA = EMA_FILTER * getAmplitude() + (1.0 - EMA_FILTER) * mEMA;
		return mEMA;
	}
}
