/*
 * Runs the photo upload and the location reporting against a local MuseumServer bound to a free
 * port. A stub media provider and a fake camera result stand in for the phone's camera. The photo
 * test checks scaling to 800 px on the longer side, the saved copy, the uploaded size and the
 * loaded result page. It also checks that a cancelled or empty capture changes nothing and that
 * missing storage only shows a toast. The service test checks that reports are sent only while
 * GPSDATA is filled and only while the service runs.
 */
package com.talvozo.mtwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.talvozo.mtwo.data.InfoData;
import com.talvozo.mtwo.service.MyService;

import museum.MuseumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

public class ServerTest extends AppTest {

	private MuseumServer server;

	/** The phone's media store, as far as the camera intent asks it: a scanned file keeps its address. */
	public static class MediaProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle scanned = new Bundle();
			// Answers with the scanned file's own path as a file URI, which is all the capture
			// flow reads.
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return scanned;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void startServer() throws Exception {
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		// Port 0 lets the system choose a free port. address() gives the root that becomes
		// InfoData.SERVERHOSTNAME.
		server = new MuseumServer(0);
		InfoData.SERVERHOSTNAME = server.address();
		prefs().edit().putString("UserId", "5").commit();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The camera app writes a width x height photo (none for 0) where it was asked to, and answers. */
	private String takePhoto(WebViewActivity web, int width, int height, int result) throws Exception {
		ShadowActivity.IntentForResult capture = shadowOf(web).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File photo = new File(output.getPath());
		// Deleting first makes the 0-width case a capture that left no file behind.
		photo.delete();
		if (width > 0) {
			ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		}
		// Delivers the result as if the camera app had returned. The page that then loads is the
		// outcome.
		shadowOf(web).receiveResult(capture.intent, result, null);
		return loaded(web);
	}

	private static String size(byte[] jpeg) throws Exception {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(jpeg));
		return image.getWidth() + "x" + image.getHeight();
	}

	/** The size of the photo that the server stored under the name the page was given. */
	private String uploaded(String page) throws Exception {
		String prefix = server.address() + "/M2/p.jsp?pic=";
		assertTrue(page, page.startsWith(prefix));
		// The part after "pic=" is the name the server answered with, which is the key of the
		// stored upload.
		return size(server.uploads().get(page.substring(prefix.length())));
	}

	@Test
	public void photoIsScaledSavedUploadedAndItsPageLoaded() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		WebViewActivity web = openWeb(null);
		click(web, "/fun/onphoto?np=/M2/p.jsp?pic=");
		// 2000x1000 is wider than high, so the height becomes 1000*800/2000 = 400.
		assertEquals("800x400", uploaded(takePhoto(web, 2000, 1000, Activity.RESULT_OK)));
		// The scaled copy is also kept on storage as szdc.JPG.
		assertEquals("800x400", size(Files.readAllBytes(new File(InfoData.IMAGEURL, "szdc.JPG").toPath())));

		click(web, "/fun/onphoto?np=/M2/p.jsp?pic=");
		String page = takePhoto(web, 600, 900, Activity.RESULT_OK);
		// 600x900 is higher than wide, so the width becomes 600*800/900, truncated to 533.
		assertEquals("533x800", uploaded(page));

		click(web, "/fun/onphoto?np=/M2/p.jsp?pic=");
		// A cancelled capture and a capture without a file both leave the page unchanged and
		// upload nothing, so the count stays at 2.
		assertEquals(page, takePhoto(web, 600, 900, Activity.RESULT_CANCELED));
		click(web, "/fun/onphoto?np=/M2/p.jsp?pic=");
		assertEquals(page, takePhoto(web, 0, 0, Activity.RESULT_OK));
		assertEquals(2, server.uploads().size());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(web, "/fun/onphoto?np=/M2/p.jsp?pic=");
		// Without mounted storage no camera intent is started, and only a toast is shown.
		assertNull(shadowOf(web).getNextStartedActivityForResult());
		assertEquals("没有检测到SD卡,请检查SD卡以后重试！", ShadowToast.getTextOfLatestToast());
	}

	/** Lets the service's timer run once, then waits up to 5 s for the reports expected. */
	private int tick(int expected) throws Exception {
		// Moving the main looper on by one INTERVAL runs the report Runnable once. The sleep and
		// the poll then give the report thread up to about 5.3 s to reach the server.
		ShadowLooper.idleMainLooper(MyService.INTERVAL, TimeUnit.MILLISECONDS);
		Thread.sleep(300);
		for (int i = 0; i < 50 && server.reports().size() < expected; i++) {
			Thread.sleep(100);
		}
		return server.reports().size();
	}

	@Test
	public void serviceReportsGpsDataWithTheUidWhileItRuns() throws Exception {
		ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class).setup();
		// WebViewActivity starts MyService itself, and the service is built from that very intent.
		Intent started = shadowOf(app).getNextStartedService();
		ServiceController<MyService> service = Robolectric.buildService(MyService.class, started)
				.create().startCommand(0, 1);
		// With GPSDATA empty the tick sends nothing.
		assertEquals(0, tick(0));
		InfoData.GPSDATA = "&Lng=116.4&Lat=39.9";
		assertEquals(1, tick(1));
		// The server records each report's query: uid from the stored id followed by GPSDATA as it
		// stands.
		assertEquals("[uid=5&Lng=116.4&Lat=39.9]", server.reports().toString());

		web.destroy();
		// Destroying the web screen stops the service.
		assertEquals(started.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
		service.destroy();
		// After destroy the Runnable is removed, so a further tick adds no report.
		assertEquals(1, tick(1));
	}
}
