/*
 * Scans a QR code from the camera preview and opens the resulting page in WebViewActivity.
 * surfaceCreated opens the camera and starts previewing into the layout's surface. Each preview
 * frame reaches onPreviewFrame, which tries to decode it. The first frame that decodes goes to
 * onResult: it beeps, closes the camera, appends the URL-encoded text to nextpage and opens that
 * page. The back key opens lastpage instead. closeCamera is the single release path, used by the
 * surface callback, by onResult and by onDestroy, and it tolerates repeated calls.
 */
package com.talvozo.mtwo;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 扫描二维码页面
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	/** Set by WebViewActivity when it opens a scanner, cleared when the scanner closes. */
	public static boolean isOpen = false;

	/**
	 * Opened in surfaceCreated and set to null by closeCamera, so a null value means that no
	 * preview is running.
	 */
	private Camera camera;
	/**
	 * One reader serves every frame; onPreviewFrame resets it after each attempt.
	 */
	private MultiFormatReader reader = new MultiFormatReader();
	private TextView txtResult;
	/**
	 * nextpage is the prefix that the scanned text is appended to; lastpage is opened on back;
	 * lidString carries a one-character separator that onResult drops; action "accode" selects the
	 * lid join.
	 */
	private String nextpage;
	private String lastpage;
	private String lidString;
	private String action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		MyApplication.getInstance().addActivity(this);

		Intent gIntent = getIntent();
		nextpage = gIntent.getStringExtra("nextpage");
		lastpage = gIntent.getStringExtra("lastpage");
		lidString = gIntent.getStringExtra("lidString");
		action = gIntent.getStringExtra("action");
		txtResult = findViewById(R.id.txtResult);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// The preview display must be set before startPreview. The callback routes every frame
			// to onPreviewFrame.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The preview restarts on the new surface size.
		if (camera != null) {
			camera.startPreview();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		closeCamera();
	}

	/**
	 * Decodes one preview frame; a frame without a code is passed over and the next one tried.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Only the first width*height bytes are read, which is the luminance plane of the NV21
		// frame. The crop covers the whole frame, unmirrored.
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
				size.height, 0, 0, size.width, size.height, false);
		try {
			onResult(reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
		} catch (ReaderException e) {
			// No code in this frame: the next one is tried.
		} finally {
			// Runs on success and on failure alike, so the next frame starts with a fresh reader.
			reader.reset();
		}
	}

	private void onResult(String text) {
		txtResult.setText(text);
		MediaPlayer beep = MediaPlayer.create(this, R.raw.beep);
		if (beep != null) {
			beep.start();
		}
		// Clearing the preview callback here stops later frames from calling onResult a second
		// time.
		closeCamera();
		String page = nextpage;
		try {
			// For example, "A B" becomes "A+B". If encoding fails, the page stays as bare
			// nextpage.
			page += URLEncoder.encode(text, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 领奖码：与摇一摇一样拼接 lid，例如 "?lid=5" 变为 "&lid=5"
		if ("accode".equals(action) && lidString != null && !lidString.equals("")) {
			// With page "/x?code=A" and lidString "?lid=5", the result is "/x?code=A&lid=5".
			// Without a '?' in page, "?lid=5" is appended instead.
			page += (page.indexOf("?") > -1 ? "&" : "?") + lidString.substring(1);
		}
		openPage(page);
	}

	private void openPage(String page) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("nextpage", page);
		startActivity(intent);
		finish();
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is removed before stopping and releasing, so no frame is delivered to a
			// released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openPage(lastpage);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		closeCamera();
		// Cleared here so WebViewActivity can open a scanner again.
		isOpen = false;
		super.onDestroy();
	}
}
