/*
 * Each play call creates a new engine, which speaks only after its init callback reports success,
 * setting Chinese first; QUEUE_FLUSH drops anything that engine still had queued.
 */
package com.privalix.passenger.tool;

import android.speech.tts.TextToSpeech;

import com.privalix.passenger.app.OurApplication;

import java.util.Locale;

/**
 * Speaks a Chinese line through Android's TextToSpeech. The engine is bound to the application
 * context, so speech goes on after the calling screen finishes.
 */
public class TTSUtil {
	private TextToSpeech tts;

	public void play(final String text) {
		tts = new TextToSpeech(OurApplication.getInstance(), new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status == TextToSpeech.SUCCESS) {
					tts.setLanguage(Locale.CHINA);
					tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "tts");
				}
			}
		});
	}
}
