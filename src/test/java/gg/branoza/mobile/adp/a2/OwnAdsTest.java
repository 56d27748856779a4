package gg.branoza.mobile.adp.a2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import adserver.WithAdServer;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import gg.branoza.mobile.adp.MobileBannerCustomEventPlatformAdapter;
import gg.branoza.mobile.adp.MobileCustomEventPlatformEnum;
import gg.branoza.mobile.adp.MobileInterstitialCustomEventPlatformAdapter;
import gg.branoza.mobile.av.MobileLayout;
import gg.branoza.mobile.av.MobileWebView;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigData;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigParser;
import gg.branoza.mobile.controller.listener.MobileListener;
import gg.branoza.mobile.itl.MobileInterstitial;
import gg.branoza.mobile.itl.MobileInterstitialListener;
import gg.branoza.mobile.itl.video.MobileVideoActivity;
import gg.branoza.mobile.mriad.controller.MobileController$Dimensions;
import gg.branoza.mobile.mriad.controller.MobileController$Properties;
import gg.branoza.mobile.mriad.view.MobileRMWebView;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The SDK's own ads (custom and S2S) from the ad server stand-in, in a banner, an interstitial and a
 * video. The configs are put in the SDK's config cache, so each run knows its networks.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnAdsTest extends WithAdServer {

	private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	/** The S2S ad page loaded last. */
	private WebView s2sPage;

	@After
	public void forgetConfigs() {
		MobileConfigCenter.cachedConfigs.clear();
	}

	/** The app id's config for the ad type, with the given rations and a 1 s rotation. */
	private static void config(String appId, int adType, String rations) {
		MobileConfigCenter.cachedConfigs.put(appId + "|" + adType, MobileConfigParser.parse(
				"{\"cn\":\"cn\",\"extra\":{\"cycleTime\":1,\"insc\":30},\"rations\":[" + rations + "]}",
				MobileConfigData.class));
	}

	private static String ration(String nid, int type, String name, int weight, int priority) {
		return "{\"nid\":\"" + nid + "\",\"type\":" + type + ",\"name\":\"" + name + "\",\"key\":\"" + nid
				+ "-key\",\"weight\":" + weight + ",\"priority\":" + priority + "}";
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	private static boolean reported(String prefix) {
		return AdServer.reports().stream().anyMatch(r -> r.startsWith(prefix));
	}

	private static void webViews(View view, List<WebView> found) {
		if (view instanceof WebView) {
			found.add((WebView) view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			webViews(((ViewGroup) view).getChildAt(i), found);
		}
	}

	/**
	 * Plays the ad pages' part: a custom ad's image reports that it loaded, an S2S ad's page that it
	 * has finished.
	 */
	private void loadPages(View root, Set<WebView> loaded) {
		List<WebView> found = new ArrayList<>();
		webViews(root, found);
		for (WebView web : found) {
			if (loaded.add(web)) {
				Object image = shadowOf(web).getJavascriptInterface("javaScriptInterface");
				if (image != null) {
					((PublicCustomAdapter$MyJavaScriptInterface) image).adsmogoImageOnload();
				} else {
					s2sPage = web;
					shadowOf(web).getWebViewClient().onPageFinished(web, null);
				}
			}
		}
	}

	/** Shows the app id's banner; the ads it requests, shows and has clicked go to calls. */
	private MobileLayout showBanner(String appId) {
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
		Activity activity = controller.get();
		MobileLayout layout = new MobileLayout(activity, appId);
		layout.setMobileListener(new MobileListener() {
			@Override public void onReceiveAd(ViewGroup rootView, String name) { calls.add(name); }
			@Override public void onRequestAd(String name) { calls.add("request " + name); }
			@Override public void onCloseMogoDialog() {}
			@Override public void onInitFinish() {}
			@Override public void onFailedReceiveAd() {}
			@Override public void onClickAd(String name) { calls.add("click " + name); }
			@Override public void onRealClickAd() {}
			@Override public boolean onCloseAd() { return false; }
			@Override public Class<? extends MobileBannerCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
					MobileCustomEventPlatformEnum platform) { return null; }
		});
		activity.setContentView(layout);
		controller.start().resume().visible();
		activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		return layout;
	}

	@Test
	public void bannerRotatesFromTheCustomAdToTheS2sAdWhoseClickOpensTheBrowserAndIsCounted() throws Exception {
		config("your_mogo_app_id", 2, ration("own01", 54, "Own ads", 50, 1) + "," + ration("s2s01", 2000, "S2S", 50, 2));
		MobileLayout layout = showBanner("your_mogo_app_id");
		Activity activity = (Activity) layout.getContext();
		Set<WebView> loaded = new HashSet<>();
		// The rotation picks by weight, so it runs until the custom ad has been followed by the S2S one.
		await(() -> {
			loadPages(layout, loaded);
			int own = calls.indexOf("Own ads");
			return own >= 0 && calls.subList(own, calls.size()).contains("S2S");
		});
		String link = "http://api2.example/landing/s2s-1";
		shadowOf(s2sPage).getWebViewClient().shouldOverrideUrlLoading(s2sPage, link);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(MobileWebView.class.getName(), browser.getComponent().getClassName());
		assertEquals(link, browser.getStringExtra("link"));
		await(() -> reported("/s2sclk/your_mogo_app_id/s2s-1"));
		assertTrue(calls.contains("click S2S"));
		assertTrue(reported("/cimp/your_mogo_app_id/cus-54-1"));
	}

	/** An expanded rich-media banner stays for two cycles; once it is closed, the rotation goes on. */
	@Test
	public void anExpandedRichMediaBannerPausesTheRotationUntilItsClose() throws Exception {
		config("rich_media_app", 2, ration("s2s01", 2000, "S2S", 100, 1));
		showBanner("rich_media_app");
		await(() -> NetworkAdPages.adapter(MobileS2sAdapter.class) != null
				&& NetworkAdPages.page(NetworkAdPages.adapter(MobileS2sAdapter.class)) instanceof MobileRMWebView);
		MobileRMWebView ad = (MobileRMWebView) NetworkAdPages.page(NetworkAdPages.adapter(MobileS2sAdapter.class));
		NetworkAdPages.load(ad);
		ad.onRmAndAdRead(false); // its page's bridge: the ad is ready
		await(() -> calls.contains("S2S"));
		ad.expand(new MobileController$Dimensions(0, 0, 320, 480), "", new MobileController$Properties());
		long twoCycles = System.currentTimeMillis() + 2000;
		await(() -> System.currentTimeMillis() > twoCycles);
		assertTrue(ad.isExpanded());
		assertEquals(1, Collections.frequency(calls, "request S2S"));
		ad.close();
		await(() -> Collections.frequency(calls, "request S2S") == 2);
	}

	static class InterstitialCalls implements MobileInterstitialListener {
		final List<String> calls;

		InterstitialCalls(List<String> calls) {
			this.calls = calls;
		}

		@Override public void onInitFinish() {}
		@Override public void onInterstitialClickAd(String name) { calls.add("click " + name); }
		@Override public boolean onInterstitialClickCloseButton() { return false; }
		@Override public void onInterstitialCloseAd(boolean auto) { calls.add("close " + auto); }
		@Override public Class<? extends MobileInterstitialCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
				MobileCustomEventPlatformEnum platform) { return null; }
		@Override public void onInterstitialRealClickAd(String name) {}
		@Override public boolean onInterstitialStaleDated(String name) { return false; }
		@Override public void onShowInterstitialScreen(String name) { calls.add("show " + name); }
		@Override public View onInterstitialGetView() { return null; }
		@Override public void onVideoReward(String name, double amount) { calls.add("reward " + name + " " + amount); }
	}

	private static View closeButton(View view) {
		if (view.hasOnClickListeners()
				&& shadowOf(view).getOnClickListener().getClass().getSimpleName().equals("CloseClickListener")) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = closeButton(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void s2sInterstitialLoadsShowsAndCloses() throws Exception {
		config("your_mogo_app_id", 128, ration("s2s01", 2000, "S2S", 100, 1));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MobileInterstitial interstitial = new MobileInterstitial(activity, "your_mogo_app_id", false);
		interstitial.setMobileInterstitialListener(new InterstitialCalls(calls));
		await(() -> reported("/ins/req/340/your_mogo_app_id/cn/6/"));
		interstitial.interstitialShow(false);
		await(() -> calls.contains("show S2S"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		closeButton(dialog.getWindow().getDecorView()).performClick();
		await(() -> calls.contains("close false"));
		assertEquals(false, dialog.isShowing());
	}

	@Test
	public void s2sVideoPlaysReportsItsImpressionAndRewards() throws Exception {
		config("your_mogo_app_id", 8, ration("s2s01", 2000, "S2S", 100, 1));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MobileInterstitial video = new MobileInterstitial(activity, "your_mogo_app_id", new FrameLayout(activity), false);
		video.setMobileInterstitialListener(new InterstitialCalls(calls));
		await(() -> reported("/ins/req/340/your_mogo_app_id/cn/11/"));
		video.interstitialShow(false);
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Activity player = Robolectric.buildActivity(MobileVideoActivity.class, shadowOf(activity).getNextStartedActivity())
				.setup().get();
		List<WebView> pages = new ArrayList<>();
		webViews(player.getWindow().getDecorView(), pages);
		Object page = shadowOf(pages.get(0)).getJavascriptInterface("videoPlayer");
		Method end = page.getClass().getMethod("end", String.class, String.class);
		end.setAccessible(true);
		end.invoke(page, "1", "15");
		await(() -> calls.contains("reward S2S 10.0") && reported("/s2simp/your_mogo_app_id/s2s-11?ve=1&vt=15"));
	}
}
