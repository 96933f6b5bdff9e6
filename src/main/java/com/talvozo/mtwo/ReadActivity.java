/*
 * Shows the "readContent" extra in an editable field and, when onRead is called, speaks whatever
 * the field holds through the speech library's SynthesizerDialog, built with the app id string and
 * the voice "xiaoyu". onBack returns to WebViewActivity with the "nextpage" extra. The listener
 * callbacks have empty bodies.
 */
package com.talvozo.mtwo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SynthesizerPlayerListener;
import com.iflytek.ui.SynthesizerDialog;

/**
 * 请求语音页面
 */
public class ReadActivity extends Activity implements SynthesizerPlayerListener {
	private EditText textEdit;
	private SynthesizerDialog ttsDialog;
	private String nextpage;
	private String readContent;
	private Intent gIntent;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read);
		MyApplication.getInstance().addActivity(this);

		gIntent = getIntent();
		intent = new Intent();
		nextpage = gIntent.getStringExtra("nextpage");
		readContent = gIntent.getStringExtra("readContent");
		textEdit = findViewById(R.id.txt_content);
		textEdit.setText(readContent);

	}

	public void onRead(View v) {
		// The text is read from the field at call time, so the user's edits are what get spoken.
		ttsDialog = new SynthesizerDialog(this, "appid="
				+ getString(R.string.app_id));

		ttsDialog.setVoiceName("xiaoyu");
		ttsDialog.setText(textEdit.getEditableText().toString(), null);
		ttsDialog.show();

	}

	public void onBack(View v) {
		intent.putExtra("nextpage", nextpage);
		intent.setClass(ReadActivity.this, WebViewActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back skips the superclass handler, so onBack is the way out of this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBufferPercent(int arg0, int arg1, int arg2) {

	}

	@Override
	public void onEnd(SpeechError arg0) {

	}

	@Override
	public void onPlayBegin() {

	}

	@Override
	public void onPlayPaused() {

	}

	@Override
	public void onPlayPercent(int arg0, int arg1, int arg2) {

	}

	@Override
	public void onPlayResumed() {

	}
}
