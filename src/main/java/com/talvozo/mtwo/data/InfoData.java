/*
 * Holds static, app-wide values: the server root, the device and screen facts, the current user
 * and the pages, the latest location text, and the photo paths. Activities and MyService read and
 * write these fields directly, so the tests reset them before each test.
 */
package com.talvozo.mtwo.data;

import android.os.Build;
import android.os.Environment;

/**
 * 全局数据
 */
public class InfoData {

	/**
	 * Requests are built by appending paths to this root. It has no trailing slash, so paths start
	 * with '/'.
	 */
	public static String SERVERHOSTNAME = "http://mobile.museum.example";
	/** Where the server keeps uploaded files, below SERVERHOSTNAME. */
	public static String MADDRESS = "/uploadfile";
	public static final String VER = "2.0";
	public static final String DEVICE_SYS = "Android";
	public static final String PREFERENCES_NAME = "MTwo";

	/**
	 * USERID is sent as uid in the home page and in MyService reports.
	 */
	public static String USERID;
	public static String NEXTPAGE;
	public static String LASTPAGE;
	/** Filled from each location fix that has a city; reported by MyService. */
	public static String GPSDATA = "";

	/**
	 * The test shows MainActivity putting these into the home page query: size, x and y.
	 */
	public static String SCREENSIZE;
	public static String DEVICE;
	public static String DEVICE_SYSTEM_VER;
	public static int PIXEL_X;
	public static int PIXEL_Y;

	/** The longer side of an uploaded photo, in pixels, at the most. */
	public static final int PIXEL_WIDTH = 800;
	public static final int TAKE_PICTURE = 1;
	/**
	 * Photos are written under this directory on external storage. IMAGE_FILE_LOCATION is its
	 * temp.jpg as a file: URI, for use as camera output.
	 */
	public static String IMAGEURL = Environment.getExternalStorageDirectory() + "/MTwo/";
	public static String IMAGE_FILE_LOCATION = "file://" + IMAGEURL + "temp.jpg";

	public static String getDeviceSystemVersion() {
		return Build.VERSION.RELEASE;
	}
}
