/*
 * Tests the speech and location features under Robolectric. A read link or the read screen speaks
 * text through TextToSpeech. A voice link turns SpeechRecognizer results into the next page's
 * address. A location fix fills InfoData.GPSDATA only when the geocoder finds a city for it. The
 * effects land in static state (InfoData.NEXTPAGE, InfoData.GPSDATA) or in the last shadow
 * TextToSpeech or SpeechRecognizer instance, so each test reads them right after the action that
 * sets them.
 */
package com.talvozo.mtwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.widget.EditText;

import com.talvozo.mtwo.data.InfoData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

public class SpeechAndLocationTest extends AppTest {

	/** The engine has started; returns what the last TextToSpeech spoke. */
	private static String spoken() {
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Simulates a successful engine start on the listener the app gave the engine, so any
		// speaking that waits for initialization runs before the text is read.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return shadowOf(tts).getLastSpokenText();
	}

	@Test
	public void readLinkSpeaksTheDecodedText() throws Exception {
		WebViewActivity web = openWeb(null);
		// The text travels URL-encoded in the content parameter; the assertion below shows the app
		// decodes it before speaking.
		String text = URLEncoder.encode("欢迎参观", "utf-8");
		assertTrue(click(web, "/fun/onread?content=" + text + "&np=/M2/r.jsp"));
		assertEquals("欢迎参观", spoken());
		// np is kept in the static NEXTPAGE rather than opened at once.
		assertEquals("/M2/r.jsp", InfoData.NEXTPAGE);
		// np may be left out; the text is still spoken.
		assertTrue(click(web, "/fun/onread?content=" + URLEncoder.encode("青铜器", "utf-8")));
		assertEquals("青铜器", spoken());
	}

	@Test
	public void readScreenSpeaksTheEditedBoxWithItsVoiceAndGoesBack() {
		ShadowTextToSpeech.addVoice(new Voice("xiaoyu", Locale.CHINA, Voice.QUALITY_NORMAL,
				Voice.LATENCY_NORMAL, false, Collections.<String>emptySet()));
		prefs().edit().putString("UserId", "3").commit();
		Intent intent = new Intent(app, ReadActivity.class).putExtra("readContent", "原文")
				.putExtra("nextpage", "/M2/r.jsp");
		ReadActivity read = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
		EditText box = read.findViewById(R.id.txt_content);
		assertEquals("原文", box.getText().toString());
		box.setText("改过的文字");
		press(read, "朗读");
		// What is spoken is the box as it reads at the press, not the readContent extra it was
		// filled from.
		assertEquals("改过的文字", spoken());
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// The voice added at the start is the one the read screen selected.
		assertEquals("xiaoyu", shadowOf(tts).getCurrentVoice().getName());
		press(read, "返回");
		// Back loads np in a new web screen with the stored UserId 3 appended as uid.
		assertEquals(HOST + "/M2/r.jsp?uid=3", loaded(next(read, WebViewActivity.class)));
	}

	@Test
	public void voiceResultsAreAppendedToTheNextPage() throws Exception {
		prefs().edit().putString("UserId", "3").commit();
		WebViewActivity web = openWeb(null);
		// np ends in "q=", so the recognized text becomes the value of q.
		assertTrue(click(web, "/fun/onvoice?np=/M2/s.jsp?q="));
		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
				new ArrayList<String>(Arrays.asList("故宫", "博物馆")));
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
		ShadowLooper.idleMainLooper();
		// The two results are joined with no separator, giving 故宫博物馆, then URL-encoded; &uid=3
		// comes after them.
		assertEquals(HOST + "/M2/s.jsp?q=" + URLEncoder.encode("故宫博物馆", "utf-8") + "&uid=3",
				loaded(next(web, WebViewActivity.class)));
	}

	@Test
	public void onlyAFixWithACityFillsGpsData() {
		WebViewActivity web = openWeb(null);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		fix.setAltitude(50);
		fix.setSpeed(1.5f);
		fix.setBearing(90);
		fix.setAccuracy(5);
		shadowOf(manager).simulateLocation(fix);
		ShadowLooper.idleMainLooper();
		// With no address set on the shadow geocoder, the fix has no city and GPSDATA stays empty.
		assertEquals("", InfoData.GPSDATA);

		Address address = new Address(Locale.CHINA);
		address.setLocality("北京");
		// Reaches the Geocoder through WebViewActivity's mLocClient field and then the client's
		// geocoder field, so renaming either field breaks this test.
		Geocoder geocoder = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mLocClient"), "geocoder");
		shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
		shadowOf(manager).simulateLocation(fix);
		ShadowLooper.idleMainLooper();
		// Each fix value maps to a key: longitude 116.4 to Lng, altitude 50 to Alt=50.0, bearing
		// 90 to Head=90.0 and accuracy 5 to Pre=5.0, with Time as any digits. The message shows
		// the actual value if the match fails.
		assertTrue(InfoData.GPSDATA, InfoData.GPSDATA.matches(
				"&Lng=116.4&Lat=39.9&Alt=50.0&Spd=1.5&Head=90.0&Time=\\d+&Pre=5.0"));
	}
}
