package gg.branoza.mobile.adp.a2;

import static gg.branoza.mobile.adp.a2.NetworkAdPages.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import adserver.AdServer;
import adserver.WithAdServer;
import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.FrameLayout;
import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.adp.MobileCustomEventPlatformEnum;
import gg.branoza.mobile.adp.MobileSplashCustomEventPlatformAdapter;
import gg.branoza.mobile.itl.MobileInterstitial;
import gg.branoza.mobile.splash.MobileSplash;
import gg.branoza.mobile.splash.MobileSplashListener;
import gg.branoza.mobile.util.MobileSplashMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The interstitial and video networks of adp.a2, each reached through a config ration of its type. */
@RunWith(RobolectricTestRunner.class)
public class ApiInterstitialAdaptersTest extends WithAdServer {

	private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Each network's adapter requests its interstitial, is ready once its page has loaded, and
	 * shows it in the full-screen dialog when the app asks.
	 */
	@Test
	public void eachNetworkLoadsAndShowsItsInterstitial() throws Exception {
		Object[][] networks = {{21, AXdXCXhXiXnXaXInterstitalApiAdapter.class}, {169, AppcoachSInterstitalAdapter.class}, {46, LXmXMXoXbInterstitialAPIAdapter.class},
				{115, BeiJingMobileInterstitialApiAdapter.class}, {110, RenrenInterstitialApiAdapter.class}};
		for (Object[] network : networks) {
			@SuppressWarnings("unchecked")
			Class<? extends MobileAdapter> type = (Class<? extends MobileAdapter>) network[1];
			calls.clear();
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			NetworkAdPages.onWifi(activity);
			MobileInterstitial interstitial = new MobileInterstitial(activity, "net" + network[0], false);
			interstitial.setMobileInterstitialListener(new OwnAdsTest.InterstitialCalls(calls));
			await(() -> NetworkAdPages.adapter(type) != null && (NetworkAdPages.adapter(type).isRequestSucceed()
					|| NetworkAdPages.page(NetworkAdPages.adapter(type)) != null));
			MobileAdapter adapter = NetworkAdPages.adapter(type);
			assertNotNull(type.getSimpleName(), adapter);
			if (!adapter.isRequestSucceed()) {
				NetworkAdPages.load(NetworkAdPages.page(adapter));
			}
			await(adapter::isRequestSucceed);
			assertTrue(type.getSimpleName() + " is not ready", adapter.isRequestSucceed());

			interstitial.interstitialShow(false);
			await(() -> calls.contains("show Network " + network[0]) || shownPage(adapter) != null);
			if (!calls.contains("show Network " + network[0])) {
				NetworkAdPages.load(shownPage(adapter)); // a page that is loaded at show time
			}
			await(() -> calls.contains("show Network " + network[0]));
			assertTrue(type.getSimpleName() + " " + calls, calls.contains("show Network " + network[0]));
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			ShadowDialog.getLatestDialog().dismiss();
			MobileAdapter.mogoAdapterList.clear();
		}
	}

	/**
	 * The second SDK's network (type 21) also fills the splash: its full-screen ad shows once its
	 * page has loaded, and the splash closes when the ad's countdown ends.
	 */
	@Test
	public void theSecondSdksNetworkShowsTheSplash() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new MobileSplash(activity, "net21", MobileSplashMode.FULLSCREEN).setMobileSplashListener(new MobileSplashListener() {
			@Override public void onSplashClickAd(String name) {}
			@Override public void onSplashRealClickAd(String name) {}
			@Override public void onSplashError(String msg) { calls.add("error"); }
			@Override public void onSplashSucceed() { calls.add("succeed"); }
			@Override public void onSplashClose() { calls.add("close"); }
			@Override public Class<? extends MobileSplashCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
					MobileCustomEventPlatformEnum platform) { return null; }
		});
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		NetworkAdPages.load(NetworkAdPages.page(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
		await(() -> calls.contains("close"));
		assertEquals(Arrays.asList("succeed", "close"), calls);
	}

	/** The page loaded at show time: the adapter's, or the one in the dialog its SDK shows. */
	private static WebView shownPage(MobileAdapter adapter) {
		WebView page = NetworkAdPages.page(adapter);
		Dialog dialog = ShadowDialog.getLatestDialog();
		return page != null || dialog == null || !dialog.isShowing() ? page
				: NetworkAdPages.page(dialog.getWindow().getDecorView());
	}

	/** A slot the network has no ad for fails the request: the round is reported blank (flag 1). */
	@Test
	public void aNetworkWithoutAnAdForTheSlotFailsTheRequest() throws Exception {
		for (int type : new int[] {169, 46, 115, 110}) {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			NetworkAdPages.onWifi(activity);
			new MobileInterstitial(activity, "net" + type + "_nofill", false).setMobileInterstitialListener(new OwnAdsTest.InterstitialCalls(calls));
			String blank = "/ins/req/340/net" + type + "_nofill/cn/6/net" + type + "_" + type + "/1?";
			await(() -> AdServer.reports().stream().anyMatch(r -> r.startsWith(blank)));
			assertTrue(blank, AdServer.reports().stream().anyMatch(r -> r.startsWith(blank)));
		}
	}

	/**
	 * The video network whose SDK is not in the build takes its failure path at once (well before
	 * its timeout), so the round is reported blank.
	 */
	@Test
	public void aVideoNetworkWithoutItsSdkFails() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new MobileInterstitial(activity, "net71", new FrameLayout(activity), false).setMobileInterstitialListener(new OwnAdsTest.InterstitialCalls(calls));
		String blank = "/ins/req/340/net71/cn/11/net71_71/1?";
		await(() -> AdServer.reports().stream().anyMatch(r -> r.startsWith(blank)));
		assertTrue(blank, AdServer.reports().stream().anyMatch(r -> r.startsWith(blank)));
	}
}
