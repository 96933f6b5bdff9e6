/*
 * Tests WebViewActivity and OnCheckedTools under Robolectric. They cover how a nextpage becomes
 * the loaded address, the no-network dialogs and how a connectivity broadcast clears them, and the
 * options menu. They also cover the /fun/ links that save the user id, share, jump or restart.
 * Each test builds the screen through AppTest's helpers, performs one action, and reads its effect
 * from shadows: started intents, shown dialogs, sent broadcasts and the shared preferences.
 * Network, location and storage states are set on the shadows just before the check that reads
 * them.
 */
package com.talvozo.mtwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.webkit.WebView;

import com.talvozo.mtwo.data.InfoData;
import com.talvozo.mtwo.tools.OnCheckedTools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.util.List;

public class WebViewActivityTest extends AppTest {

	@Test
	public void nextpageJoinsTheUserIdAndTheServer() {
		prefs().edit().putString("UserId", "7").commit();
		// The uid from preferences is joined with ? or with & according to whether the page
		// already has a query.
		assertEquals(HOST + "/M2/a.jsp?uid=7", loaded(openWeb("/M2/a.jsp")));
		assertEquals(HOST + "/M2/a.jsp?x=1&uid=7", loaded(openWeb("/M2/a.jsp?x=1")));
		// An empty uid= already in the page is filled in rather than added twice.
		assertEquals(HOST + "/M2/a.jsp?uid=7", loaded(openWeb("/M2/a.jsp?uid=")));
		// A full http address is kept as given, without HOST in front.
		assertEquals("http://other.example/b.jsp?uid=7", loaded(openWeb("http://other.example/b.jsp")));
	}

	@Test
	public void noNetworkShowsBothDialogsUntilTheNetworkIsBack() {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keeps the current network info so it can be restored later, before reporting that there
		// is no active network.
		NetworkInfo network = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(null);
		WebViewActivity web = openWeb(null);
		// With no network, nothing is loaded at all.
		assertNull(loaded(web));
		AlertDialog noNetwork = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals("无可用网络连接", shadowOf(noNetwork).getTitle());
		// The no-network alert's neutral button starts MainActivity and shows a second dialog, the
		// retry one.
		noNetwork.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(MainActivity.class.getName(),
				shadowOf(web).getNextStartedActivity().getComponent().getClassName());
		Dialog retry = ShadowDialog.getLatestDialog();
		assertEquals("无网络访问！", shadowOf(retry).getTitle());

		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		// A connectivity broadcast while still offline leaves the retry dialog up; only a
		// broadcast after the network is restored dismisses it.
		assertTrue(retry.isShowing());
		shadowOf(manager).setActiveNetworkInfo(network);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		assertFalse(retry.isShowing());
	}

	@Test
	public void menuShowsTheVersionAndExitsEveryScreen() {
		// A read screen is built first and left open, so the test can show that exit finishes
		// screens other than the one whose menu was used.
		ReadActivity read = Robolectric.buildActivity(ReadActivity.class).setup().get();
		WebViewActivity web = openWeb(null);
		assertNotNull(shadowOf(web).getOptionsMenu().findItem(R.id.about));
		shadowOf(web).clickMenuItem(R.id.about);
		assertEquals("示例应用v2.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		shadowOf(web).clickMenuItem(R.id.exit);
		assertTrue(web.isFinishing());
		assertTrue(read.isFinishing());
	}

	@Test
	public void setuidSavesTheIdAndReopens() {
		WebViewActivity web = openWeb(null);
		assertTrue(click(web, "/fun/setuid?uid=7&np=/M2/b.jsp"));
		// setuid saves uid under the UserId key, then reopens np with it.
		assertEquals("7", prefs().getString("UserId", null));
		assertEquals(HOST + "/M2/b.jsp?uid=7", loaded(next(web, WebViewActivity.class)));

		WebView webView = web.findViewById(R.id.web_view);
		// A page that finishes loading at a setuid address saves its id too, so 8 replaces 7.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, HOST + "/fun/setuid?uid=8");
		assertEquals("8", prefs().getString("UserId", null));
		next(web, WebViewActivity.class);
	}

	@Test
	public void plainLinksShareJumpAndGoHome() throws Exception {
		WebViewActivity web = openWeb("/M2/a.jsp");
		// Encoded twice; the expected text, with its space, shows that both layers are undone
		// before sharing.
		String msg = URLEncoder.encode(URLEncoder.encode("故宫 museum", "utf-8"), "utf-8");
		assertTrue(click(web, "/fun/onsend?msg=" + msg));
		Intent chooser = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("故宫 museum", send.getStringExtra(Intent.EXTRA_TEXT));

		// onjump hands src to an ACTION_VIEW intent unchanged.
		assertTrue(click(web, "/fun/onjump?src=http://www.example.org/x"));
		Intent view = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.example.org/x", view.getDataString());

		// /fun/init is the link for which click reports false. It finishes the screen and reopens
		// cdstm.jsp, and only the start of that address is checked because no UserId is stored
		// here.
		assertFalse(click(web, "/fun/init"));
		assertTrue(web.isFinishing());
		assertTrue(loaded(next(web, WebViewActivity.class)).startsWith(HOST + "/M2/cdstm.jsp?uid="));
	}

	@Test
	public void checksShowTheirDialogsAndOpenTheSettings() {
		WebViewActivity web = openWeb(null);
		assertTrue(OnCheckedTools.CheckNetwork(web));
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		// Without a network, CheckIntent and CheckNetwork both return false; the positive button
		// of the latest alert then opens the wireless settings from the activity.
		assertFalse(OnCheckedTools.CheckIntent(web));
		assertFalse(OnCheckedTools.CheckNetwork(web));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(web).getNextStartedActivity().getAction());

		LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		assertTrue(OnCheckedTools.GpsStatus(web));
		// GpsStatus and isGpsOpen both follow the GPS provider's enabled flag.
		assertTrue(OnCheckedTools.isGpsOpen(web));
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		assertFalse(OnCheckedTools.GpsStatus(web));
		assertFalse(OnCheckedTools.isGpsOpen(web));
		// With GPS off, the check's alert has a positive button that opens the location settings;
		// this intent is started from the application, not the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The action string is the value of Settings.ACTION_LOCATION_SOURCE_SETTINGS.
		assertEquals("android.settings.LOCATION_SOURCE_SETTINGS",
				shadowOf(app).getNextStartedActivity().getAction());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(OnCheckedTools.SDstatus());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		// Storage mounted read-only counts as unavailable; only MEDIA_MOUNTED gives true.
		assertFalse(OnCheckedTools.SDstatus());

		WebViewActivity.openGPS(web);
		// openGPS works by broadcasting, and the test checks only the data of the last broadcast
		// the app sent.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent toggle = sent.get(sent.size() - 1);
		assertEquals("custom:3", toggle.getDataString());
	}
}
