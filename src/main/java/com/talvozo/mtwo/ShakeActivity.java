/*
 * Shake screen: a ShakeListener callback or a direct setShake call plays a slide animation, a
 * sound and a vibration. After 2 s it opens WebViewActivity with the "nextpage" extra, with the
 * trimmed "lidString" appended as a query part. The listener is stopped during that wait and
 * restarted just before this screen finishes. finish(View) instead opens the app list page for the
 * current user, and onDestroy clears any pending move.
 */
package com.talvozo.mtwo;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.talvozo.mtwo.data.InfoData;

/**
 * 摇一摇
 */
public class ShakeActivity extends Activity {

	private RelativeLayout mImgUp;
	private RelativeLayout mImgDn;
	ShakeListener mShakeListener = null;
	Vibrator mVibrator;
	private Intent gIntent;
	private Intent intent;
	private String nextpage;
	private String lidString;
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sensor);

		MyApplication.getInstance().addActivity(this);
		gIntent = getIntent();
		intent = new Intent();
		nextpage = gIntent.getStringExtra("nextpage");
		lidString = gIntent.getStringExtra("lidString");
		// One leading character is dropped, e.g. "&a=1" becomes "a=1".
		if (lidString != null && !lidString.equals("")) {
			lidString = lidString.substring(1);
		}

		mVibrator = (Vibrator) getApplication().getSystemService(
				Service.VIBRATOR_SERVICE);

		mImgUp = findViewById(R.id.shakeImgUp);
		mImgDn = findViewById(R.id.shakeImgDown);

		mShakeListener = new ShakeListener(ShakeActivity.this);

		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			public void onShake() {
				setShake(null);
			}
		});
	}

	public void setShake(View v) {
		startAnim(); // 开始 摇动手机 动画
		mShakeListener.stop();
		startVibrato(); // 开始 震动
		// Clearing pending callbacks first means repeated calls during the 2 s wait schedule only
		// one move.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			public void run() {
				if (lidString != null && !lidString.equals("")) {
					// Separator choice: "p.jsp" plus "a=1" gives "p.jsp?a=1", while "p.jsp?x=2"
					// gives "p.jsp?x=2&a=1". nextpage is a field, so the appended value stays on
					// it.
					if (nextpage.indexOf("?") > -1) {
						nextpage += "&";
					} else {
						nextpage += "?";
					}
					nextpage += lidString;
				}
				intent.putExtra("nextpage", nextpage);
				intent.setClass(ShakeActivity.this, WebViewActivity.class);
				startActivity(intent);
				mVibrator.cancel();
				mShakeListener.start();
				ShakeActivity.this.finish();
			}
		}, 2000);
	}

	public void finish(View v) {
		// The target URL is built from the static InfoData host and user id, ignoring the
		// "nextpage" extra.
		intent.putExtra("nextpage", InfoData.SERVERHOSTNAME + "/M2/applist.jsp?uid=" + InfoData.USERID);
		intent.setClass(ShakeActivity.this, WebViewActivity.class);
		startActivity(intent);
		finish();
	}

	// 動きアニメーションを開始する
	// 開始一个动画
	public void startAnim() { // 定义摇一摇动画动画
		// Each panel first slides half its own height over 800 ms. A second 800 ms slide, offset
		// to start at 800 ms, translates it half its height the opposite way. The lower panel
		// mirrors the upper one, and both sets span 1.6 s, inside the 2 s delay.
		AnimationSet animup = new AnimationSet(true);
		TranslateAnimation mytranslateanimup0 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -0.5f);
		mytranslateanimup0.setDuration(800);
		TranslateAnimation mytranslateanimup1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mytranslateanimup1.setDuration(800);
		mytranslateanimup1.setStartOffset(800);
		animup.addAnimation(mytranslateanimup0);
		animup.addAnimation(mytranslateanimup1);
		mImgUp.startAnimation(animup);

		AnimationSet animdn = new AnimationSet(true);
		TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mytranslateanimdn0.setDuration(800);
		TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -0.5f);
		mytranslateanimdn1.setDuration(800);
		mytranslateanimdn1.setStartOffset(800);
		animdn.addAnimation(mytranslateanimdn0);
		animdn.addAnimation(mytranslateanimdn1);
		mImgDn.startAnimation(animdn);
	}

	// 振動させる(Manifestのパーミッション設定必須)
	// 开始震动 使用mediaplayer产生语音片段，并播放
	public void startVibrato() {

		// 加载需要播放的音频
		MediaPlayer mMediaPlayer = MediaPlayer.create(this, R.raw.shake);
		// create() returns a prepared player, and only this local holds it, so the completion
		// listener releases it when the clip ends.
		mMediaPlayer.setLooping(false);
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		mMediaPlayer.start(); // 开始播放

		// Pattern timing: wait 500 ms, vibrate 200 ms, wait 500 ms, vibrate 200 ms, 1.4 s in all.
		mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1); // 第一个｛｝里面是节奏数组,
																	// 第二个参数是重复次数,-1为不重复,非-1从pattern的指定下标开始重复
	}

	public void shake_activity_back(View v) {
		// Finishes without opening another page, unlike finish(View).
		ShakeActivity.this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back skips the superclass handler, so the default back action does not run here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stopping the listener and the pending move on destroy keeps shakes from firing into a
		// finished screen.
		handler.removeCallbacksAndMessages(null);
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
	}
}
