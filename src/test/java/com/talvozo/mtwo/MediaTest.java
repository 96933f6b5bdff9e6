/*
 * Tests the media screens opened from WebView links. Video: the address is taken from vu, a
 * relative address is resolved against the server root, and the back button returns to np. Audio:
 * the time display advances with the player, pause, start and restart behave as on a device, the
 * player survives pause and resume, and destroying the screen ends its status thread. Pop-up
 * pages: the onopen and onwindow links load their address, and closing returns to the current
 * page.
 */
package com.talvozo.mtwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

public class MediaTest extends AppTest {

	@Test
	public void videoPlaysTheAddressAndGoesBack() {
		WebViewActivity web = openWeb(null);
		// The click returns false, yet the video screen is still started.
		assertFalse(click(web, "/fun/onplav?vu=http://media.example/v.mp4&np=/M2/v.jsp"));
		VideoActivity video = next(web, VideoActivity.class);
		assertEquals("http://media.example/v.mp4",
				shadowOf((VideoView) video.findViewById(R.id.myVideo)).getVideoPath());
		video.findViewById(R.id.backBtn).performClick();
		assertEquals("/M2/v.jsp", shadowOf(video).getNextStartedActivity().getStringExtra("nextpage"));

		// "../uploadfile" is resolved against the server root.
		assertFalse(click(web, "/fun/onplav?vu=../uploadfile/video/v.mp4"));
		video = next(web, VideoActivity.class);
		assertEquals(HOST + "/uploadfile/video/v.mp4",
				shadowOf((VideoView) video.findViewById(R.id.myVideo)).getVideoPath());
	}

	/** The status thread ticks each second and updates the time on the main thread. */
	private static void awaitTime(AudioActivity audio, String expected) throws InterruptedException {
		TextView time = audio.findViewById(R.id.timepos);
		// Polls for at most 50 x 100 ms = 5 s. Idling the main looper lets the updates posted by
		// the status thread run.
		for (int i = 0; i < 50 && !expected.equals(time.getText().toString()); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(expected, time.getText().toString());
	}

	@Test
	public void audioPlaysPausesRestartsAndGoesBack() throws Exception {
		// As on a phone, a call that the player's state does not allow puts it in its error state.
		ShadowMediaPlayer.setCreateListener((player, shadow) ->
				shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		WebViewActivity web = openWeb(null);
		// The value of au carries a '/' before its scheme, which is dropped. The later assert on
		// the data source shows this.
		assertFalse(click(web, "/fun/onplaa?au=/http://media.example/a.mp3&np=/M2/a.jsp"));
		ActivityController<AudioActivity> screen = Robolectric.buildActivity(AudioActivity.class,
				shadowOf(web).getNextStartedActivity()).setup();
		AudioActivity audio = screen.get();
		MediaPlayer player = ReflectionHelpers.getField(audio, "mPlayer");
		awaitTime(audio, "0:00/2:05");
		// Moving the clock 3 s forward advances the fake playback to 0:03.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		awaitTime(audio, "0:03/2:05");

		audio.findViewById(R.id.pause).performClick();
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
		audio.findViewById(R.id.start).performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		audio.findViewById(R.id.restart).performClick();
		// Restart rewinds to 0 and keeps the same data source.
		assertEquals(0, player.getCurrentPosition());
		assertEquals(DataSource.toDataSource("http://media.example/a.mp3"), shadowOf(player).getDataSource());

		// Pausing and resuming the screen must leave the player usable, so start still reaches
		// STARTED.
		screen.pause().resume();
		audio.findViewById(R.id.pause).performClick();
		audio.findViewById(R.id.start).performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		audio.findViewById(R.id.back).performClick();
		assertEquals("/M2/a.jsp", shadowOf(audio).getNextStartedActivity().getStringExtra("nextpage"));
		screen.pause().stop().destroy();
		Thread status = ReflectionHelpers.getField(audio, "updateStatusThread");
		// Destroying the screen must end the status thread within 3 s.
		status.join(3000);
		assertFalse(status.isAlive());
	}

	@Test
	public void popUpPagesLoadTheirAddressAndCloseBack() {
		WebViewActivity web = openWeb("/M2/w.jsp");
		click(web, "/fun/onopen?src=http://www.example.org/x.html");
		WebView2Activity page = next(web, WebView2Activity.class);
		assertEquals("http://www.example.org/x.html", loaded(page));

		click(web, "/fun/onwindow?nurl=http://weibo.example/w");
		WeiboActivity weibo = next(web, WeiboActivity.class);
		assertEquals("http://weibo.example/w",
				shadowOf((WebView) weibo.findViewById(R.id.weibo)).getLastLoadedUrl());
		weibo.findViewById(R.id.imageClose).performClick();
		// Close sends the page that WebViewActivity showed as nextpage.
		assertEquals(loaded(web), shadowOf(weibo).getNextStartedActivity().getStringExtra("nextpage"));
	}
}
