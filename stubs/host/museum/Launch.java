/*
 * The start: plays Android for one launch of the app, as its launcher would start it, with the
 * museum server stand-in running on 127.0.0.1. It follows the activity that MainActivity
 * starts and prints the screen it lands on and the address its WebView loads.
 * Run: mvn -q test -Dtest=Launch (it is not part of the test run).
 */
package museum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.talvozo.mtwo.MainActivity;
import com.talvozo.mtwo.R;
import com.talvozo.mtwo.data.InfoData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		MuseumServer server = new MuseumServer(0);
		InfoData.SERVERHOSTNAME = server.address();
		Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = shadowOf(screen).getNextStartedActivity();
		if (next != null) {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class);
			screen = Robolectric.buildActivity(type, next).setup().get();
		}
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		WebView webView = screen.findViewById(R.id.web_view);
		if (webView != null) {
			System.out.println("WebView loads: " + shadowOf(webView).getLastLoadedUrl());
		}
		server.stop();
	}
}
