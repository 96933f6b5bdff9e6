/* Stand-in for the speech SDK, which is not served: see README.md. */
package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

/**
 * A dialog that, once shown, listens through Android's SpeechRecognizer, hands each recognized
 * text to its listener, then ends; closing it stops the listening.
 */
public class RecognizerDialog extends Dialog implements RecognitionListener {

	private RecognizerDialogListener listener;
	private String engine;
	private SpeechRecognizer recognizer;

	public RecognizerDialog(Context context, String params) {
		// params is ignored here, whereas the SDK reads settings such as the app id from it.
		super(context);
		setTitle("请说话");
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	/** Engine "sms" is free dictation; any other asks for search phrases. */
	public void setEngine(String engine, String params, String grammar) {
		this.engine = engine;
	}

	@Override
	public void show() {
		super.show();
		recognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
		recognizer.setRecognitionListener(this);
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "sms".equals(engine)
				? RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
				: RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
		recognizer.startListening(intent);
	}

	@Override
	public void onResults(Bundle bundle) {
		ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
		ArrayList<String> texts = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		if (texts != null) {
			for (String text : texts) {
				results.add(new RecognizerResult(text));
			}
		}
		// All texts come in one call marked last, whereas the SDK can deliver results over several
		// calls with only the final one marked last.
		listener.onResults(results, true);
		end(null);
	}

	@Override
	public void onError(int error) {
		end(new SpeechError("speech recognition failed: " + error));
	}

	private void end(SpeechError error) {
		dismiss();
		listener.onEnd(error);
	}

	@Override
	protected void onStop() {
		recognizer.destroy();
		super.onStop();
	}

	// The recognizer's progress is not shown.
	@Override
	public void onReadyForSpeech(Bundle params) {
	}

	@Override
	public void onBeginningOfSpeech() {
	}

	@Override
	public void onRmsChanged(float rmsdB) {
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	@Override
	public void onEndOfSpeech() {
	}

	@Override
	public void onPartialResults(Bundle partialResults) {
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}
}
