package gg.branoza.mobile.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import gg.branoza.mobile.util.MobileJavascriptInterface;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsCountWebViewTest {

	@Test
	public void bridgeSendsEachEventToAJsCountingPageOnlyAndThePageCanCountBack() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		JsCountWebView counting = new JsCountWebView(activity, true);
		counting.bridge.reportClick("http://ad.example/landing", "s7", "54");
		String script = shadowOf(counting).getLastLoadedUrl();
		assertTrue(script, script.startsWith("javascript:adsMogoViewJs.eventReceiver('"));
		JSONObject event = new JSONObject(script.substring(script.indexOf('\'') + 1, script.lastIndexOf('\'')));
		assertEquals("click", event.getString("event"));
		assertEquals("http://ad.example/landing", event.getString("url"));
		assertEquals("54", event.getString("type"));
		assertTrue(shadowOf(counting).getJavascriptInterface("MobileJavascriptInterface") instanceof MobileJavascriptInterface);

		counting.bridge.onCloseClicked(true);
		script = shadowOf(counting).getLastLoadedUrl();
		event = new JSONObject(script.substring(script.indexOf('\'') + 1, script.lastIndexOf('\'')));
		assertEquals("closeClicked", event.getString("event"));
		assertTrue(event.getBoolean("closedByApp"));

		JsCountWebView plain = new JsCountWebView(activity, false);
		plain.bridge.reportClick("http://ad.example/landing", "s7", "54");
		assertNull(shadowOf(plain).getLastLoadedUrl());
		assertNull(shadowOf(plain).getJavascriptInterface("MobileJavascriptInterface"));
	}
}
