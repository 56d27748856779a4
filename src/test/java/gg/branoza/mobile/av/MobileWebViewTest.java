package gg.branoza.mobile.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import org.robolectric.RuntimeEnvironment;
import gg.branoza.mobile.controller.ActivityClickRegistry;
import gg.branoza.mobile.controller.ClickRegistry;
import gg.branoza.mobile.util.MobileRequestDomain;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MobileWebViewTest {

	private static void tap(View button) {
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void opensTheGivenLinkGoesBackClosesAndTellsTheClickedAdapterOnce() {
		String link = "http://clk." + MobileRequestDomain.getSecondDomain() + "com/landing";
		RecordingAdapter adapter = new RecordingAdapter();
		ActivityClickRegistry.ensureMap();
		ActivityClickRegistry.getAdapterMap().put("click-1", adapter);
		ClickRegistry.ensureMap();
		ClickRegistry.getAdapterMap().put("click-1", adapter);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileWebView.class)
				.putExtra("link", link).putExtra("sendClickSingleton", "click-1");

		ActivityController<MobileWebView> controller = Robolectric.buildActivity(MobileWebView.class, intent).setup();
		MobileWebView browser = controller.get();
		ShadowWebView page = shadowOf(browser.webView);
		assertEquals(link, page.getLastLoadedUrl());

		page.setCanGoBack(true);
		page.getWebViewClient().onPageFinished(browser.webView, link);
		page.getWebViewClient().onPageFinished(browser.webView, link);
		assertFalse(ClickRegistry.getAdapterMap().containsKey("click-1"));

		tap(browser.backButton);
		assertEquals(1, page.getGoBackInvocations());

		tap(browser.barLayout.findViewById(5));
		assertTrue(browser.isFinishing());
		controller.destroy();
		assertEquals(Arrays.asList("browser open", "page complete", "browser finish", "browser finish",
				"browser close"), adapter.events);
	}
}
