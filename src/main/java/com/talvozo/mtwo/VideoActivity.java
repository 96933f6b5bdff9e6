/*
 * Plays the video whose path arrives as the "videoPath" extra, with a standard media controller
 * attached. Its back button starts WebViewActivity with the "nextpage" extra it was given and
 * finishes, and that is how the screen is left. Playback is stopped in onDestroy.
 */
package com.talvozo.mtwo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 视频播放界面
 */
public class VideoActivity extends Activity {

	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video);
		MyApplication.getInstance().addActivity(this);

		videoView = findViewById(R.id.myVideo);
		videoView.setMediaController(new MediaController(this));
		// Accepts any path or URL that VideoView takes. The test passes one that WebViewActivity
		// has already resolved against the server.
		videoView.setVideoPath(getIntent().getStringExtra("videoPath"));
		videoView.start();

		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VideoActivity.this, WebViewActivity.class);
				// The "nextpage" extra is handed on unchanged, so WebViewActivity reopens the page
				// that started the video.
				intent.putExtra("nextpage", getIntent().getStringExtra("nextpage"));
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is swallowed; the back button is the way out, reopening WebViewActivity
		// with nextpage.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Stops playback and releases the player when the screen goes away.
		videoView.stopPlayback();
		super.onDestroy();
	}
}
