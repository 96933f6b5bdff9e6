/*
 * Tests the shake screen under Robolectric. A link in the web screen opens ShakeActivity, and a
 * hard accelerometer reading or the shake button starts the shake. The screen then animates,
 * vibrates and plays a sound, and after a delay it finishes and starts a screen carrying the
 * nextpage extra. The setup registers a shadow accelerometer and records every MediaPlayer
 * created, so a test can check the latest sound's state. The shake helper drives this whole path
 * and asserts that nothing starts before the 2 s wait and that exactly one screen starts after it.
 */
package com.talvozo.mtwo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ShakeTest extends AppTest {

	private SensorManager sensors;
	/**
	 * Sensor has no public constructor, so the shadow makes one; the same instance is added to the
	 * manager and set on every event sent.
	 */
	private Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	/**
	 * Filled by the create listener in setup, in creation order, so the last entry is the player
	 * made most recently.
	 */
	private List<MediaPlayer> sounds = new ArrayList<MediaPlayer>();

	@Before
	public void addAccelerometer() {
		sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(accelerometer);
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
	}

	/**
	 * Sends one accelerometer reading (x, y, z in m/s², z near gravity at rest) to the listeners
	 * registered on the manager.
	 */
	private void move(float x, float y, float z) {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { x, y, z }).build());
	}

	/** Opens the shake screen from a link, shakes (the button twice, 1 s apart); returns the one page it opens. */
	private String shake(String link, boolean byButton) {
		WebViewActivity web = openWeb(null);
		click(web, link);
		ShakeActivity shake = next(web, ShakeActivity.class);
		if (byButton) {
			press(shake, "摇一摇");
			// Runs whatever the first press posted for the next second on the main looper's clock,
			// before the second press.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			press(shake, "摇一摇");
		} else {
			move(25, 12, 9.8f);
		}
		// The next page must not start at once; it waits on a delayed task that only the 2 s idle
		// below runs.
		assertNull(shadowOf(shake).getNextStartedActivity());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(shake.isFinishing());
		// Reading the started intent consumes it, so the assertNull after it shows that no second
		// screen was started.
		String page = shadowOf(shake).getNextStartedActivity().getStringExtra("nextpage");
		assertNull(shadowOf(shake).getNextStartedActivity());
		return page;
	}

	@Test
	public void hardShakeAnimatesVibratesSoundsThenOpensTheNextPage() {
		WebViewActivity web = openWeb(null);
		click(web, "/fun/onshake?np=/M2/s.jsp");
		ShakeActivity shake = next(web, ShakeActivity.class);
		// Readings near rest (gravity alone, then a small tilt) must not start the animation; only
		// the hard reading below does.
		move(0, 0, 9.8f);
		move(3, 2, 10);
		assertNull(shake.findViewById(R.id.shakeImgUp).getAnimation());
		move(25, 12, 9.8f);
		assertNotNull(shake.findViewById(R.id.shakeImgUp).getAnimation());
		assertNotNull(shake.findViewById(R.id.shakeImgDown).getAnimation());
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		// In Android's pattern format this waits 500 ms and vibrates 200 ms, then does that once
		// more.
		assertArrayEquals(new long[] { 500, 200, 500, 200 }, shadowOf(vibrator).getPattern());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(sounds.get(sounds.size() - 1)).getState());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals("/M2/s.jsp", shadowOf(shake).getNextStartedActivity().getStringExtra("nextpage"));
	}

	@Test
	public void participateButtonJoinsTheLid() {
		// np carries its own query (x=2), so lid is joined with &; in the second case np has no
		// query and lid is joined with ?.
		assertEquals("/M2/p.jsp?x=2&lid=5", shake("/fun/onparticipate.jsp?lid=5&np=/M2/p.jsp?x=2", false));
		assertEquals("/M2/p.jsp?lid=5", shake("/fun/onparticipate.jsp?lid=5&np=/M2/p.jsp", true));
		// A participate link without lid is still taken, with click reporting true.
		assertTrue(click(openWeb(null), "/fun/onparticipate.jsp?np=/M2/p.jsp"));
	}

	@Test
	public void appListAndBackButtons() {
		prefs().edit().putString("UserId", "5").commit();
		WebViewActivity web = openWeb(null);
		click(web, "/fun/onshake?np=/M2/s.jsp");
		ShakeActivity shake = next(web, ShakeActivity.class);
		press(shake, "应用列表");
		// Unlike the shake's nextpage, which stays a bare path, the app-list address is full: HOST
		// plus the stored UserId 5 as uid.
		assertEquals(HOST + "/M2/applist.jsp?uid=5",
				shadowOf(shake).getNextStartedActivity().getStringExtra("nextpage"));
		click(web, "/fun/onshake?np=/M2/s.jsp");
		// A second shake screen is built through a controller so the test can run its pause, stop
		// and destroy itself.
		ActivityController<ShakeActivity> screen = Robolectric.buildActivity(ShakeActivity.class,
				shadowOf(web).getNextStartedActivity()).setup();
		shake = screen.get();
		press(shake, "摇一摇");
		// Back is pressed while a shake is pending: the screen finishes, and the checks below show
		// that the pending next page never opens.
		press(shake, "返回");
		assertTrue(shake.isFinishing());
		screen.pause().stop().destroy();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertNull(shadowOf(shake).getNextStartedActivity());
		// Reads the activity's mShakeListener field directly, so this check depends on that
		// field's name and visibility.
		assertFalse(shadowOf(sensors).hasListener(shake.mShakeListener));
	}
}
