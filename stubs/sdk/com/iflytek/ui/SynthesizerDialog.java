/* Stand-in for the speech SDK, which is not served: see README.md. */
package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import com.iflytek.speech.SpeechConfig;

/**
 * A dialog that, once shown, speaks its text through Android's TextToSpeech; closing it stops
 * the speech.
 */
public class SynthesizerDialog extends Dialog implements TextToSpeech.OnInitListener {

	private TextToSpeech tts;
	private String text = "";
	private String voiceName;
	private SpeechConfig.RATE sampleRate = SpeechConfig.RATE.rate16k;
	/** 0 to 100; 50 is the normal speed. */
	private int speed = 50;

	/**
	 * The params string is ignored in this stub, unlike the SDK's dialog, which reads its engine
	 * settings from it; here only the text, voice name and speed set later take effect.
	 */
	public SynthesizerDialog(Context context, String params) {
		super(context);
		setTitle("朗读");
	}

	public void setVoiceName(String voiceName) {
		this.voiceName = voiceName;
	}

	public void setText(String text, String params) {
		this.text = text;
	}

	/** Android's engine chooses its own output rate; the rate asked for is kept as given. */
	public void setSampleRate(SpeechConfig.RATE sampleRate) {
		this.sampleRate = sampleRate;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	@Override
	public void show() {
		super.show();
		tts = new TextToSpeech(getContext(), this);
	}

	@Override
	public void onInit(int status) {
		if (status != TextToSpeech.SUCCESS) {
			dismiss();
			return;
		}
		if (voiceName != null && tts.getVoices() != null) {
			for (Voice voice : tts.getVoices()) {
				if (voice.getName().equals(voiceName)) {
					tts.setVoice(voice);
				}
			}
		}
		tts.setSpeechRate(speed / 50f);
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "synthesizer");
	}

	@Override
	protected void onStop() {
		tts.shutdown();
		super.onStop();
	}
}
