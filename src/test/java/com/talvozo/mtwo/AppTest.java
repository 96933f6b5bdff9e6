/*
 * Base class for the Robolectric tests, with helpers that act like a user on the device.
 * resetPhone clears the static state that screens share before each test and makes every
 * MediaPlayer report a 125-second length. The other helpers open WebViewActivity on a page, read
 * what a WebView last loaded, feed a link to the app's WebViewClient, start whichever activity a
 * screen launched, and press a button by its label.
 */
package com.talvozo.mtwo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.talvozo.mtwo.data.InfoData;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Plays the phone around the app's screens: starts them, follows links, presses buttons. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static final String HOST = "http://mobile.museum.example";

	protected Application app;

	@Before
	public void resetPhone() {
		app = RuntimeEnvironment.getApplication();
		// InfoData and CaptureActivity.isOpen are static, so they are reset here to keep one
		// test's values out of the next.
		InfoData.SERVERHOSTNAME = HOST;
		InfoData.NEXTPAGE = null;
		InfoData.LASTPAGE = null;
		InfoData.GPSDATA = "";
		CaptureActivity.isOpen = false;
		// 125000 ms plays as 2:05, the length the audio test expects.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(125000, 0));
	}

	protected SharedPreferences prefs() {
		return app.getSharedPreferences(InfoData.PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	protected WebViewActivity openWeb(String nextpage) {
		Intent intent = new Intent(app, WebViewActivity.class).putExtra("nextpage", nextpage);
		// setup runs create, start and resume, like a real launch.
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	protected static String loaded(Activity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
	}

	/** The page follows a link; the WebView asks the app's client first. */
	protected static boolean click(WebViewActivity activity, String path) {
		WebView webView = activity.findViewById(R.id.web_view);
		// Returns true when the app takes over the link and false when the WebView should load it
		// itself.
		return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, HOST + path);
	}

	/** Starts the activity that the given one started last, as Android would. */
	protected static <T extends Activity> T next(Activity activity, Class<T> type) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Fails the test if the activity started last is of another class.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Presses the button of the screen's layout that shows the given text. */
	protected static void press(Activity activity, String text) {
		// Only direct children of the layout root are searched, so a button inside a nested group
		// is not found.
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < layout.getChildCount(); i++) {
			View view = layout.getChildAt(i);
			if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
				view.performClick();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}
}
