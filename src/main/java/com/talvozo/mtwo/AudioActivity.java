/*
 * Plays the media path from the "videoPath" extra as soon as the screen opens and drives Play,
 * Pause, Restart and Back buttons. The isPlaying flag is shared by the click handlers, the
 * lifecycle methods and a background thread, which posts a progress and elapsed/total time refresh
 * to the main-thread handler once a second while the flag is true. onDestroy releases and nulls
 * the player, which ends that thread's loop. Back passes the "nextpage" extra on to
 * WebViewActivity.
 */
package com.talvozo.mtwo;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;

/**
 * 音频播放语音界面
 */
public class AudioActivity extends Activity {

	private MediaPlayer mPlayer;
	private Button onPlay, onStop, onRestart, onBack;
	private String mPath;
	private ProgressBar progressBar;
	private TextView mTimepos;
	private boolean isPlaying = false;
	private Handler mHandler = new Handler();
	private UpdateStatusThread updateStatusThread = new UpdateStatusThread();
	private Intent gIntent;
	private Intent intent;
	private String nextpage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio);
		MyApplication.getInstance().addActivity(this);

		gIntent = getIntent();
		intent = new Intent();
		mPath = gIntent.getStringExtra("videoPath");
		nextpage = gIntent.getStringExtra("nextpage");
		if (mPath.toLowerCase().indexOf("/http://") == 0) {
			mPath = mPath.substring(1, mPath.length());
		}

		findViewById();

		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
		} else {
			mPlayer.stop();
			mPlayer = null;
			mPlayer = new MediaPlayer();
		}
		// prepare() blocks until the source is ready. On any of these exceptions only a stack
		// trace is printed, and start() below still runs.
		try {
			mPlayer.setDataSource(mPath);
			mPlayer.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mPlayer.start();
		// Set before the thread starts so its first tick already posts an update.
		isPlaying = true;
		updateStatusThread.start();
		buttonClickListener();
	}

	public void findViewById() {
		mTimepos = findViewById(R.id.timepos);
		progressBar = findViewById(R.id.progress_bar);

		onPlay = findViewById(R.id.start);
		onStop = findViewById(R.id.pause);
		onRestart = findViewById(R.id.restart);
		onBack = findViewById(R.id.back);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back skips the superclass handler, so the default back action does not run and leaving
		// goes through the Back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void buttonClickListener() {

		onPlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!isPlaying) {
					mPlayer.start();
					isPlaying = true;
				}
			}
		});

		onStop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isPlaying) {
					mPlayer.pause();
					isPlaying = false;
				}
			}
		});

		onRestart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// reset() returns the player to idle, so the source must be set and prepared
					// again before start(). The bar is zeroed now rather than on the next tick.
					mPlayer.reset();
					mPlayer.setDataSource(mPath);
					mPlayer.prepare();
					progressBar.setProgress(0);
					mPlayer.start();
					isPlaying = true;
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});

		onBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent.putExtra("nextpage", nextpage);
				intent.setClass(AudioActivity.this, WebViewActivity.class);
				startActivity(intent);
				finish();
			}

		});
	}

	/**
	 * Runs until onDestroy drops the player and ticks once a second. Ticks while paused post
	 * nothing.
	 */
	class UpdateStatusThread extends Thread {
		@Override
		public void run() {
			while (mPlayer != null) {
				if (isPlaying) {
					// Views are touched only inside this runnable, which mHandler runs on the main
					// thread it was created on.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							int min = 0;
							int sec = 0;
							int maxMin = 0;
							int maxSec = 0;
							int time = 0;
							try {
								progressBar.setMax(mPlayer.getDuration());
								progressBar.setProgress(mPlayer
										.getCurrentPosition());
								time = mPlayer.getCurrentPosition();
								// Example: a position of 75,500 ms gives 75 s, so min 1 and sec
								// 15. A duration of 185,000 ms gives 3 and 5, and with zero
								// padding the label shows "1:15/3:05".
								min = time / 1000 / 60;
								sec = time / 1000 % 60;
								time = mPlayer.getDuration();
								maxMin = time / 1000 / 60;
								maxSec = time / 1000 % 60;

								String duration;
								if (maxSec < 10) {
									duration = maxMin + ":0" + maxSec;
								} else {
									duration = maxMin + ":" + maxSec;
								}
								if (sec < 10) {
									mTimepos.setText(min + ":0" + sec + "/"
											+ duration);
								} else {
									mTimepos.setText(min + ":" + sec + "/"
											+ duration);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
				try {
					// The sleep runs on every pass, paused or not, so a paused player is still
					// polled once a second.
					Thread.sleep(1000); // 暂停1秒钟
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (mPlayer != null) {
			// release() frees the player, and nulling it is what makes the status thread's loop
			// condition fail.
			mPlayer.release();
			mPlayer = null;
		}
		isPlaying = false;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		try {
			// Any exception from pause() is only printed. Clearing the flag stops the status posts
			// and lets Play resume later.
			mPlayer.pause();
		} catch (Exception e) {
			e.printStackTrace();
		}
		isPlaying = false;
		super.onPause();
	}

}
