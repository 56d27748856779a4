package gg.branoza.mobile.ycm.android.ads.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import com.google.gson.Gson;
import gg.branoza.mobile.ycm.android.ads.base.AdMaterial;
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

	@Test
	public void anInterstitialsExpandPropertiesDecideItsCloseButtonAndBackKey() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ItstDialog dialog = new ItstDialog(activity, new Gson().fromJson(
				"{\"cWidth\":\"600\",\"cHeight\":\"500\",\"cType\":\"ht5\",\"cHtmlData\":\"<p>ad</p>\",\"mraid\":true}",
				AdMaterial.class));
		dialog.setRequestOrientation(1, 320, 480);
		dialog.show();
		AdWebView itstWeb = dialog.mWebView;
		itstWeb.new Bridge().setExpandProperties("300", "200", "true");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Boolean.TRUE, dialog.mOptions.customClose);
		assertEquals(300, dialog.mOptions.width.intValue());
		shadowOf(itstWeb).getWebViewClient().onPageFinished(itstWeb, null);
		assertEquals(View.GONE, dialog.mCloseButton.getVisibility()); // the creative draws its own close
		dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(dialog.isShowing());
		assertEquals("mraid.setState(\"hidden\");", shadowOf(itstWeb).getLastEvaluatedJavascript());
	}
}
