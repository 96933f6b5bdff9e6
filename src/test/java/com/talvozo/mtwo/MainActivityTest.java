/*
 * Tests the startup screen. A first launch stores user id "0" and opens the home page with the
 * device and screen fields in its query, and a later launch picks up the stored id. A network that
 * is present but disconnected leads to the error screen, while no network at all keeps
 * MainActivity with its own retry and exit buttons.
 */
package com.talvozo.mtwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.talvozo.mtwo.data.InfoData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

public class MainActivityTest extends AppTest {

	private void setNetwork(NetworkInfo info) {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The shadow replaces what ConnectivityManager reports as the active network. null means
		// there is none.
		shadowOf(manager).setActiveNetworkInfo(info);
	}

	private MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void launchSavesUserIdAndOpensTheHomePageWithTheScreenFields() {
		WebViewActivity web = next(launch(), WebViewActivity.class);
		assertEquals("0", prefs().getString("UserId", null));
		DisplayMetrics dm = app.getResources().getDisplayMetrics();
		assertEquals(HOST + "/M2/cdstm.jsp?uid=0&ver=2.0&sys=Android&sysVer=Android"
				+ android.os.Build.VERSION.RELEASE + "&size=" + InfoData.SCREENSIZE + "&x="
				+ dm.widthPixels + "&y=" + dm.heightPixels + "&device=Android_Phone", loaded(web));

		// A stored id wins over the default on the next launch.
		prefs().edit().putString("UserId", "42").commit();
		launch();
		assertEquals("42", InfoData.USERID);
	}

	@Test
	public void unavailableNetworkOpensTheErrorScreen() {
		// A Wi-Fi network that is present but disconnected, which is different from no network at
		// all.
		setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, false, false));
		InternetErrorActivity error = next(launch(), InternetErrorActivity.class);
		error.findViewById(R.id.set_internet).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(error).getNextStartedActivity().getAction());
		// Exit only finishes this screen and starts nothing.
		error.findViewById(R.id.exit).performClick();
		assertTrue(error.isFinishing());
		assertNull(shadowOf(error).getNextStartedActivity());
		// Retry still starts MainActivity even though exit has already marked this screen as
		// finishing.
		error.findViewById(R.id.retry).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(error).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noNetworkKeepsTheMainScreenWithRetryAndExit() {
		setNetwork(null);
		MainActivity main = launch();
		assertNull(shadowOf(main).getNextStartedActivity());
		main.findViewById(R.id.retry).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// A fresh instance is used because the first one was already sent on by retry.
		MainActivity other = launch();
		other.findViewById(R.id.exit).performClick();
		assertTrue(other.isFinishing());
		assertNull(shadowOf(other).getNextStartedActivity());
	}
}
