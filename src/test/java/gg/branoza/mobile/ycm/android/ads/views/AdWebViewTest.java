package gg.branoza.mobile.ycm.android.ads.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import gg.branoza.mobile.ycm.android.ads.util.EnumUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The MRAID side of the creative's web view. */
@RunWith(RobolectricTestRunner.class)
public class AdWebViewTest {

	private AdWebView web;
	private int loaded;

	@Before
	public void setUp() {
		web = new AdWebView(Robolectric.buildActivity(Activity.class).setup().get());
		web.setAdWebLoadedListener(() -> loaded++);
	}

	private void loadPage() {
		web.setLoaded(false);
		web.loadDataWithBaseURL(null, "<p>ad</p>", "text/html", "utf-8", null);
		pageFinished();
	}

	/** What the browser does once the page has loaded. */
	private void pageFinished() {
		shadowOf(web).getWebViewClient().onPageFinished(web, null);
	}

	@Test
	public void anMraidCreativeIsSetUpOnceInTheDefaultStateAndTold() {
		web.setIssupportMraid(true);
		web.setPlacementType(EnumUtil.PLACEMENT_TYPES.interstitial);
		loadPage();
		pageFinished();
		assertEquals(1, loaded);
		assertEquals(EnumUtil.STATES.DEFAULT, web.getMraid().getState());
		assertEquals(EnumUtil.PLACEMENT_TYPES.interstitial, web.getMraid().getPlacementType());
		assertEquals("mraid.fireReadyEvent(\"\");", shadowOf(web).getLastEvaluatedJavascript());
	}

	@Test
	public void theStateIsSentInLowerCase() {
		web.getMraid().setState(EnumUtil.STATES.DEFAULT);
		assertEquals("mraid.setState(\"default\");", shadowOf(web).getLastEvaluatedJavascript());
	}

	@Test
	public void aBannerThatClosesIsHidden() {
		web.setIssupportMraid(true);
		loadPage();
		web.new Bridge().close();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("mraid.setState(\"hidden\");", shadowOf(web).getLastEvaluatedJavascript());
		assertEquals(View.GONE, web.getVisibility());
	}
}
