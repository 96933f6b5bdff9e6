/*
 * Reports location to the server every INTERVAL while the service runs. onStartCommand schedules
 * the report Runnable on a main-thread Handler, and the Runnable posts itself again each time, so
 * the reports repeat until onDestroy removes it. A report is a GET to gps.jsp carrying uid plus
 * InfoData.GPSDATA, and it is skipped while GPSDATA is empty. Each request runs on its own thread
 * because network calls are not allowed on the main thread.
 */
package com.talvozo.mtwo.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.talvozo.mtwo.data.InfoData;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 定时把位置数据（InfoData.GPSDATA）和用户 ID 报告给服务器
 */
public class MyService extends Service {

	/**
	 * Thirty seconds, in milliseconds.
	 */
	public static final long INTERVAL = 30 * 1000;

	private Handler handler = new Handler();
	private Runnable report = new Runnable() {
		@Override
		public void run() {
			final String data = InfoData.GPSDATA;
			if (data != null && !data.equals("")) {
				// GPSDATA is appended as it stands, so it must begin with '&', as in
				// "&Lng=..&Lat=..".
				final String url = InfoData.SERVERHOSTNAME + "/M2/gps.jsp?uid="
						+ InfoData.USERID + data;
				new Thread() {
					@Override
					public void run() {
						send(url);
					}
				}.start();
			}
			// Rescheduled whether or not a report was sent, so reporting starts as soon as GPSDATA
			// is filled.
			handler.postDelayed(this, INTERVAL);
		}
	};

	private static void send(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// getResponseCode sends the request and waits for the answer. Failures are only
			// logged, and the next tick tries again.
			Log.i("MyService", "report " + conn.getResponseCode() + ": " + url);
			conn.disconnect();
		} catch (Exception e) {
			Log.w("MyService", "report failed: " + url, e);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Removing first keeps repeated start commands from stacking several report loops.
		handler.removeCallbacks(report);
		handler.postDelayed(report, INTERVAL);
		// START_STICKY asks the system to recreate the service if it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(report);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
