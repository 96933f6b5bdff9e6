/*
 * Holds the Application instance as a static singleton and records each activity that registers
 * itself, so that exit can finish them all at once.
 */
package com.talvozo.mtwo;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用：记录打开的页面，以便一次全部退出
 */
public class MyApplication extends Application {

	private static MyApplication instance;
	/**
	 * Entries are only added by addActivity and only removed by exit, so finished activities stay
	 * listed until exit runs.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();

	public static MyApplication getInstance() {
		// Null until the system has run onCreate, so activities call this only after the
		// application has started.
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * Finishes every activity added so far; the process itself is left to the system.
	 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
