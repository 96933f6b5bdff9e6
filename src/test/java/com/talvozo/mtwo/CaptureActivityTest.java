package com.talvozo.mtwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/**
 * Tests the scanner started from WebView links. They check that a scanned code is URL-encoded onto
 * nextpage, that a second scan link is ignored while a scanner is open, that an award code gets
 * the lid joined on, and that back returns to the page the scan started from.
 */
public class CaptureActivityTest extends AppTest {

	/** Opens the scanner from a link; the system then creates its preview surface. */
	private CaptureActivity openScanner(WebViewActivity web, String link) {
		assertTrue(click(web, link));
		CaptureActivity capture = next(web, CaptureActivity.class);
		SurfaceView preview = capture.findViewById(R.id.preview_view);
		// Called directly so that the camera opens and previews just as it would once the surface
		// exists.
		capture.surfaceCreated(preview.getHolder());
		return capture;
	}

	/** The camera previews a frame showing the QR code of text, or a blank frame for null. */
	private static void preview(CaptureActivity capture, String text) throws Exception {
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// An NV21 frame holds width*height luminance bytes followed by half as many chroma bytes.
		// Only the luminance part is filled.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		BitMatrix code = text == null ? new BitMatrix(size.width, size.height)
				: new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Dark modules become 0 and light ones 255, the contrast that HybridBinarizer
				// expects.
				frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
	}

	@Test
	public void scanOpensTheNextPageWithTheCode() throws Exception {
		WebViewActivity web = openWeb(null);
		CaptureActivity capture = openScanner(web, "/fun/onscan?np=/M2/scan.jsp?code=");
		// The link is consumed, but no second scanner starts while one is open.
		assertTrue(click(web, "/fun/onscan?np=/M2/other.jsp"));
		assertNull(shadowOf(web).getNextStartedActivity());

		// A blank frame has no code, so nothing opens and scanning goes on.
		preview(capture, null);
		assertNull(shadowOf(capture).getNextStartedActivity());
		preview(capture, "MUSEUM-42");
		assertEquals("/M2/scan.jsp?code=MUSEUM-42",
				shadowOf(capture).getNextStartedActivity().getStringExtra("nextpage"));
		assertTrue(capture.isFinishing());
		capture.onDestroy();
		assertFalse(CaptureActivity.isOpen);
	}

	@Test
	public void awardCodeJoinsTheLidAndBackReturns() throws Exception {
		prefs().edit().putString("UserId", "5").commit();
		WebViewActivity web = openWeb("/M2/list.jsp");
		CaptureActivity capture = openScanner(web, "/fun/onaward.jsp?lid=5&np=/M2/award.jsp?code=");
		// The space encodes as '+'. The lid from the link, "?lid=5", is appended as "&lid=5"
		// because the page already has a '?'.
		preview(capture, "A B");
		assertEquals("/M2/award.jsp?code=A+B&lid=5",
				shadowOf(capture).getNextStartedActivity().getStringExtra("nextpage"));

		// An award link without a lid is still taken by the app, while an ordinary page link is
		// left for the WebView to load.
		assertTrue(click(web, "/fun/onaward.jsp?np=/M2/award.jsp?code="));
		assertFalse(click(web, "/M2/list2.jsp"));
		capture = openScanner(web, "/fun/onscan?np=/M2/scan.jsp?code=");
		capture.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// lastpage is the page WebViewActivity showed, with the stored user id added as uid.
		assertEquals(HOST + "/M2/list.jsp?uid=5",
				shadowOf(capture).getNextStartedActivity().getStringExtra("nextpage"));
	}
}
