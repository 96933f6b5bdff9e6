/*
 * Launch screen that checks connectivity and then moves on. If the active network is available, it
 * loads or defaults the stored user id and opens WebViewActivity. If that network reports
 * unavailable, it opens InternetErrorActivity. onCreate still goes on to measure the screen and
 * fill the static InfoData fields (size in inches, phone or pad, pixel sizes, system version),
 * since startActivity and finish do not end it. With no active network at all, neither screen
 * opens and the page stays up with its Retry and Exit buttons.
 */
package com.talvozo.mtwo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.talvozo.mtwo.data.InfoData;

import java.lang.reflect.Method;

/**
 * 启动页面
 */
public class MainActivity extends Activity implements View.OnClickListener {

	private Button retry;
	private Button exit;
	private SharedPreferences preferences;
	private Intent intent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		MyApplication.getInstance().addActivity(this);
		preferences = getSharedPreferences(InfoData.PREFERENCES_NAME,
				Activity.MODE_PRIVATE);
		CheckNetwork();
		initViewData();

	}

	/**
	 * 判断是否为平板
	 */
	private boolean isTabletDevice() {
		// isLayoutSizeAtLeast is reached by reflection. Before Honeycomb, or on any reflection
		// failure, the device counts as a phone.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Configuration con = getResources().getConfiguration();
			try {
				Method mIsLayoutSizeAtLeast = con.getClass().getMethod(
						"isLayoutSizeAtLeast", int.class);
				return (Boolean) mIsLayoutSizeAtLeast.invoke(con,
						Configuration.SCREENLAYOUT_SIZE_XLARGE);
			} catch (Exception x) {
				x.printStackTrace();
				return false;
			}
		} else
			return false;
	}

	/**
	 * 处理页面数据
	 */
	private void initViewData() {
		retry = findViewById(R.id.retry);
		exit = findViewById(R.id.exit);

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		double x = Math.pow(dm.widthPixels, 2);
		double y = Math.pow(dm.heightPixels, 2);
		// Example: 1080×1920 px at density 3.0 gives a diagonal of about 2203 px. Divided by 160 ×
		// 3.0 = 480, that is 4.59, stored as "5".
		double diagonalPixels = Math.sqrt(x + y);
		double screenSize = diagonalPixels / (160 * dm.density); // 获取屏幕尺寸
		String size = "" + Math.round(screenSize);

		InfoData.SCREENSIZE = size;
		if (isTabletDevice())
			InfoData.DEVICE = "Android_Pad";
		else
			InfoData.DEVICE = "Android_Phone";
		System.out.println("--屏幕：" + InfoData.DEVICE);

		InfoData.PIXEL_X = dm.widthPixels; // 获取屏幕宽
		InfoData.PIXEL_Y = dm.heightPixels;// 获取屏幕高

		InfoData.DEVICE_SYSTEM_VER = "Android" + InfoData.getDeviceSystemVersion();

		retry.setOnClickListener(this);
		exit.setOnClickListener(this);

	}

	/**
	 * 检测连接网络
	 */
	private void CheckNetwork() {
		ConnectivityManager connectivityManager = (ConnectivityManager) MainActivity.this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager.getActiveNetworkInfo() != null) {
			if (!connectivityManager.getActiveNetworkInfo().isAvailable()) {
				intent.setClass(this, InternetErrorActivity.class);
				startActivity(intent);
				finish();
			} else {
				CheckUserID();
			}
		}
	}

	public void CheckUserID() {
		// A missing "UserId" becomes "0" and is written back, so the first run stores "0".
		String user_id = preferences.getString("UserId", null);
		if (user_id != null) {
			InfoData.USERID = user_id;
		} else {
			InfoData.USERID = "0";
		}
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("UserId", InfoData.USERID);
		editor.commit();
		intent.setClass(this, WebViewActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back skips the superclass handler, so the default back action does not run on this
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retry:
			// Retry relaunches this activity so the network check runs again from scratch.
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.exit:
			finish();
			break;

		default:
			break;
		}
	}
}
