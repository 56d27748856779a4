package gg.branoza.mobile.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import adserver.WithAdServer;
import android.app.Activity;
import android.os.Looper;
import gg.branoza.mobile.adp.MobileCustomEventPlatformEnum;
import gg.branoza.mobile.adp.MobileSplashCustomEventPlatformAdapter;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.util.MobileContent;
import gg.branoza.mobile.util.MobileSplashMode;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobileSplashTest extends WithAdServer {

	/** What the listener heard, in order. */
	private static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	/** The app's adapter for the custom event slot 1 (type 81): its network never fills. */
	public static class NoFillAdapter extends MobileSplashCustomEventPlatformAdapter {
		public NoFillAdapter(MobileConfigInterface owner, Ration ration) {
			super(owner, ration);
		}

		@Override
		public void startSplashAd() {
			calls.add("request " + getRation().nid);
			notifyAdsmogoAdRequestAdFail();
		}

		@Override
		public void onFinishClearCache() {
		}
	}

	/** The app's adapter for slot 1 whose network fills: the ad shows, is clicked twice and closes. */
	public static class FillingAdapter extends NoFillAdapter {
		public FillingAdapter(MobileConfigInterface owner, Ration ration) {
			super(owner, ration);
		}

		@Override
		public void startSplashAd() {
			calls.add("request " + getRation().nid);
			notifyAdsmogoAdShowSuccess();
			notifyAdsmogoAdClicked();
			notifyAdsmogoAdClicked();
			notifyAdsmogoAdCloseed();
		}
	}

	private static class Listener implements MobileSplashListener {
		private final Class<? extends MobileSplashCustomEventPlatformAdapter> slot1;

		Listener(Class<? extends MobileSplashCustomEventPlatformAdapter> slot1) {
			this.slot1 = slot1;
		}

		@Override
		public void onSplashClickAd(String name) {
			calls.add("click");
		}

		@Override
		public void onSplashRealClickAd(String name) {
			calls.add("real click");
		}

		@Override
		public void onSplashError(String msg) {
			calls.add("error " + msg);
		}

		@Override
		public void onSplashSucceed() {
			calls.add("succeed");
		}

		@Override
		public void onSplashClose() {
			calls.add("close");
		}

		@Override
		public Class<? extends MobileSplashCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
				MobileCustomEventPlatformEnum platform) {
			return platform == MobileCustomEventPlatformEnum.MobileCustomEventPlatform_1 ? slot1 : null;
		}
	}

	private static boolean reported(String regex) {
		return reports(regex) > 0;
	}

	private static long reports(String regex) {
		return AdServer.reports().stream().filter(r -> decode(r).matches(regex)).count();
	}

	private static String decode(String report) {
		try {
			return URLDecoder.decode(report, "UTF-8");
		} catch (Exception e) {
			return report;
		}
	}

	/** Shows the app id's splash and runs the main looper until it is closed and done holds, or 10 s. */
	private static void showSplash(String appId, Class<? extends MobileSplashCustomEventPlatformAdapter> slot1,
			BooleanSupplier done) throws InterruptedException {
		calls.clear();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new MobileSplash(activity, appId, MobileSplashMode.FULLSCREEN).setMobileSplashListener(new Listener(slot1));
		for (int i = 0; i < 200 && !(calls.contains("close") && done.getAsBoolean()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void triesEveryRationThenErrsAndClosesAfterReportingTheRequestAndTheContent() throws Exception {
		MobileContent.setTitle("DerbyTonight");
		MobileContent.setKeywords("football", "derby");
		String request = "/exrequest.ashx?appid=no_fill_app&nid=cus81&";
		showSplash("NO_FILL_APP", NoFillAdapter.class, () -> reported(Pattern.quote(request) + ".*"));
		MobileContent.setTitle(null);
		MobileContent.setKeywords();
		// No network fills; the custom event ration (weight 0) is tried last.
		assertEquals(Arrays.asList("request cus81", "error Gets the configuration failed msg : ration is null", "close"),
				calls);
		assertTrue(AdServer.reports().toString(), reported(Pattern.quote(request) + ".*&country=cn&type=81&adtype=12&.*"));
		// The S2S network's request carried the page's content.
		assertTrue(reported("/ad/340/no_fill_app/2000.*P40=DerbyTonight.*P43=football,derby.*"));
	}

	@Test
	public void closesWithoutErrorWhenTheAppHasNoConfig() throws Exception {
		showSplash("unknown_app", NoFillAdapter.class, () -> true);
		assertEquals(Arrays.asList("close"), calls);
	}

	@Test
	public void reportsTheShownAdAndItsFirstClickOnce() throws Exception {
		String shown = Pattern.quote("/exmet.ashx?appid=no_fill_app&nid=cus81&") + ".*&type=81&adtype=12&.*";
		String clicked = Pattern.quote("/clk/340/no_fill_app/cn/cus81/81/12/") + ".*";
		long shownBefore = reports(shown);
		long clickedBefore = reports(clicked);
		showSplash("NO_FILL_APP", FillingAdapter.class,
				() -> reports(shown) > shownBefore && reports(clicked) > clickedBefore);
		assertEquals(Arrays.asList("request cus81", "succeed", "real click", "click", "real click", "close"), calls);
		Thread.sleep(500);
		assertEquals(shownBefore + 1, reports(shown));
		assertEquals(clickedBefore + 1, reports(clicked));
	}
}
