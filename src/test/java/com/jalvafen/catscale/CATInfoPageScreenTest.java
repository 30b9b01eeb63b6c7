package com.jalvafen.catscale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CATInfoPageScreenTest {

	@Test
	public void loadsTheAboutPageFromTheAppSettings() {
		CATInfoPageScreen screen = Robolectric.buildActivity(CATInfoPageScreen.class).setup().get();

		WebView webView = (WebView) screen.findViewById(R.id.webview_info);
		assertEquals(Color.TRANSPARENT, shadowOf(webView).getBackgroundColor());
		String url = shadowOf(webView).getLastLoadedUrl();
		// The prefix is the default layoutProtocol, layoutHost and layoutPort of IewApp joined
		// together, so changing those defaults breaks this check.
		assertEquals(true, url.startsWith("http://localhost:8080/user_content/"));
		assertEquals(true, url.endsWith("/android_about/index.html"));
	}

	@Test
	public void copyrightLabelShowsThisYear() {
		CATInfoPageScreen screen = Robolectric.buildActivity(CATInfoPageScreen.class).setup().get();

		TextView label = (TextView) screen.findViewById(R.id.label_copyright);
		// The year is read from the clock when the test runs, so the expected label follows the
		// current year.
		assertEquals("Copyright \u00A9 " + Calendar.getInstance().get(Calendar.YEAR) + " Acme Weighing Works",
				label.getText().toString());
	}
}
