package gg.branoza.mobile.itl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import adserver.WithAdServer;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import gg.branoza.mobile.adp.MobileCustomEventPlatformEnum;
import gg.branoza.mobile.adp.MobileInterstitialCustomEventPlatformAdapter;
import gg.branoza.mobile.model.obj.Ration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobileInterstitialTest extends WithAdServer {

	/**
	 * The request report of a round of no_fill_app's interstitial that tried the custom event ration;
	 * its blank flag (1: no ration filled) follows.
	 */
	private static final String ROUND = "/ins/req/340/no_fill_app/cn/6/([^/]*,)?cus81_81(,[^/]*)?/";

	/** What the listener heard, in order. */
	private static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	/** The app's adapter for the custom event slot 1 (type 81): it loads, shows, rewards 5 and closes. */
	public static class RewardingAdapter extends MobileInterstitialCustomEventPlatformAdapter {
		public RewardingAdapter(MobileConfigInterface owner, Ration ration) {
			super(owner, ration);
		}

		@Override
		public void startRequestInterstitialAd() {
			calls.add("request " + getRation().nid);
			notifyAdsmogoAdRequestAdSuccess();
		}

		@Override
		public void startShowInterstitialAd() {
			notifyAdsmogoAdShowSuccess();
			sendVideoReward(5);
			notifyAdsmogoAdCloseed();
		}

		@Override
		public void onFinishClearCache() {
		}
	}

	/** The app's adapter for slot 1 whose network never fills. */
	public static class NoFillAdapter extends RewardingAdapter {
		public NoFillAdapter(MobileConfigInterface owner, Ration ration) {
			super(owner, ration);
		}

		@Override
		public void startRequestInterstitialAd() {
			calls.add("request " + getRation().nid);
			notifyAdsmogoAdRequestAdFail();
		}
	}

	private static class Listener implements MobileInterstitialListener {
		private final Class<? extends MobileInterstitialCustomEventPlatformAdapter> slot1;

		Listener(Class<? extends MobileInterstitialCustomEventPlatformAdapter> slot1) {
			this.slot1 = slot1;
		}

		@Override
		public void onInitFinish() {
			calls.add("init");
		}

		@Override
		public void onInterstitialClickAd(String name) {
			calls.add("click " + name);
		}

		@Override
		public boolean onInterstitialClickCloseButton() {
			return false;
		}

		@Override
		public void onInterstitialCloseAd(boolean auto) {
			calls.add("close " + auto);
		}

		@Override
		public Class<? extends MobileInterstitialCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
				MobileCustomEventPlatformEnum platform) {
			return platform == MobileCustomEventPlatformEnum.MobileCustomEventPlatform_1 ? slot1 : null;
		}

		@Override
		public void onInterstitialRealClickAd(String name) {
			calls.add("real click " + name);
		}

		@Override
		public boolean onInterstitialStaleDated(String name) {
			return true;
		}

		@Override
		public void onShowInterstitialScreen(String name) {
			calls.add("show " + name);
		}

		@Override
		public View onInterstitialGetView() {
			return null;
		}

		@Override
		public void onVideoReward(String name, double amount) {
			calls.add("reward " + name + " " + amount);
		}
	}

	/** Runs the main looper until the condition holds or 10 s have passed. */
	private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static boolean reported(String regex) {
		return reports(regex) > 0;
	}

	private static long reports(String regex) {
		return AdServer.reports().stream().filter(r -> r.matches(regex)).count();
	}

	private static MobileInterstitial current;

	/**
	 * A new interstitial of no_fill_app, its slot 1 served by the given adapter, once that adapter was
	 * asked and a new request report (blank flag 0 or 1) has come. The previous one stops rotating.
	 */
	private static MobileInterstitial interstitial(Class<? extends MobileInterstitialCustomEventPlatformAdapter> slot1,
			String blank) throws InterruptedException {
		if (current != null) {
			current.requestInterstitial();
		}
		String round = ROUND + blank + "\\?.*";
		long rounds = reports(round);
		calls.clear();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MobileInterstitial interstitial = new MobileInterstitial(activity, "NO_FILL_APP", false);
		interstitial.setMobileInterstitialListener(new Listener(slot1));
		current = interstitial;
		await(() -> calls.contains("request cus81") && reports(round) > rounds);
		return interstitial;
	}

	@Test
	public void loadsTheAdOfTheConfigThenShowsRewardsClosesAndReportsEachStep() throws Exception {
		// The other rations' networks have no ad; the custom event ration loads (blank flag 0).
		MobileInterstitial interstitial = interstitial(RewardingAdapter.class, "0");
		assertEquals(Arrays.asList("init", "request cus81"), calls);

		interstitial.interstitialShow(false);
		await(() -> calls.contains("close false") && reported("/ins/imp/.*") && reported("/ins/chnc/.*"));
		assertEquals(Arrays.asList("init", "request cus81", "show Custom 1", "reward Custom 1 5.0", "close false"), calls);
		assertTrue(reported("/ins/imp/340/no_fill_app/cn/cus81/81/6\\?.*"));
	}

	@Test
	public void reportsABlankRoundWhenNoRationFills() throws Exception {
		String blank = ROUND + "1\\?.*";
		long blanks = reports(blank);
		interstitial(NoFillAdapter.class, "1");
		assertEquals(Arrays.asList("init", "request cus81"), calls);
		assertEquals(blanks + 1, reports(blank));
	}

	@Test
	public void reportsTheImpressionOfANetworkThePageScriptDoesNotCountInScriptCountMode() throws Exception {
		String impression = "/ins/imp/340/no_fill_app/cn/cus81/81/6\\?.*";
		MobileInterstitial interstitial = interstitial(RewardingAdapter.class, "0");
		long before = reports(impression);
		// An S2S ad's page counts its own impressions; the custom event ad has no such script.
		interstitial.configCenter.setIsJsCount(true);
		interstitial.interstitialShow(false);
		await(() -> calls.contains("close false") && reports(impression) > before);
		assertEquals(before + 1, reports(impression));
	}
}
