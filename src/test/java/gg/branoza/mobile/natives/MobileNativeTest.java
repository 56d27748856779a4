package gg.branoza.mobile.natives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import adserver.WithAdServer;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import gg.branoza.mobile.adp.MobileCustomEventPlatformEnum;
import gg.branoza.mobile.natives.adapters.MobileNativeAdapterListener;
import gg.branoza.mobile.natives.adapters.MobileNativeCustomEventPlatformAdapter;
import gg.branoza.mobile.natives.listener.MobileNativeListener;
import gg.branoza.mobile.natives.model.Ration;
import gg.branoza.mobile.natives.service.ActService;
import gg.branoza.mobile.util.MobileContent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobileNativeTest extends WithAdServer {

	private Activity activity;
	private List<MobileNativeAdInfo> ads;
	private Integer failure;
	private boolean allOnMainThread = true;

	/** Fills its ad (shows and clicks counted) when fill is set, else fails. */
	public static class Platform extends MobileNativeCustomEventPlatformAdapter {
		static boolean fill;
		static int shows;

		public Platform(Ration ration, Activity activity) {
			super(ration, activity);
		}

		@Override
		public void startRequestNativeAd(int adNum) {
			if (!fill) {
				notifyAdsmogoAdRequestAdFail();
				return;
			}
			HashMap<String, Object> content = new HashMap<>();
			content.put("title", "own ad");
			addNativeAdInfo(content, new MobileNativeAdapterListener() {
				@Override
				public void onAttachAdView(ViewGroup layout) {
					shows++;
				}

				@Override
				public void onClickAd() {
				}
			});
			notifyAdsmogoAdRequestAdSuccess();
		}
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	private void load(String appId) throws Exception {
		new MobileNative(activity, appId, new MobileNativeListener() {
			@Override
			public void onRequestNativeAdFail(int errorCode) {
				allOnMainThread &= Looper.myLooper() == Looper.getMainLooper();
				failure = errorCode;
			}

			@Override
			public void onRequestNativeAdSuccess(List<MobileNativeAdInfo> infos) {
				allOnMainThread &= Looper.myLooper() == Looper.getMainLooper();
				ads = infos;
			}

			@Override
			public Class<? extends MobileNativeCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
					MobileCustomEventPlatformEnum platformEnum) {
				return platformEnum == MobileCustomEventPlatformEnum.MobileCustomEventPlatform_1 ? Platform.class : null;
			}
		}).loadAd();
		await(() -> ads != null || failure != null);
		assertTrue(allOnMainThread);
	}

	/** Runs the main looper until the condition holds, for at most 20 s. */
	private static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}

	private static int reports(String part) {
		int n = 0;
		for (String report : AdServer.reports()) {
			n += report.contains(part) ? 1 : 0;
		}
		return n;
	}

	/** Each part reaches the ad server, and half a second later still only once. */
	private static void assertReportedOnce(String... parts) throws Exception {
		for (String part : parts) {
			await(() -> reports(part) > 0);
		}
		Thread.sleep(500);
		for (String part : parts) {
			assertEquals(part, 1, reports(part));
		}
	}

	@Test
	public void loadDeliversTheServersAdsAndReportsTheFirstShowAndClickOfEach() throws Exception {
		MobileContent.setTitle("guitar tabs"); // no subscriber id on this device, a space in the content
		load("native-demo");
		MobileContent.setTitle(null);
		assertEquals(3, ads.size()); // extra.adn of the config
		assertEquals("Tab of the week", ads.get(0).getContent().get("title"));
		assertEquals("native 2000", ads.get(0).getContent().get("ration_name"));
		assertReportedOnce("/nat/req/340/native-demo/1/CN"); // first use, audience type 1

		MobileNativeAdInfo ad = ads.get(0);
		ad.attachAdView(new FrameLayout(activity));
		ad.attachAdView(new FrameLayout(activity));
		ad.clickAd();
		ad.clickAd();
		assertReportedOnce("/act/imp/ad-1", "/act/clk/ad-1", "/nat/imp/340/native-demo/nat-2000/2000/7/80/",
				"/nat/clk/340/native-demo/nat-2000/2000/7/80/");
		assertNull(shadowOf(activity).getNextStartedService()); // a web ad

		ads.get(1).clickAd(); // promotes an app that is not installed
		Intent act = shadowOf(activity).getNextStartedService();
		assertEquals(ActService.class.getName(), act.getComponent().getClassName());
		assertEquals("com.example.chordtrainer", act.getStringExtra("pkg"));
		assertTrue(act.getStringExtra("iurl").endsWith("/act/install/ad-2"));
		assertTrue(act.getStringExtra("rurl").endsWith("/act/redirect/ad-2"));
	}

	@Test
	public void anAppIdWithoutAdsFails() throws Exception {
		load("native-empty");
		assertNull(ads);
		assertEquals(LoadAdRunnable.NO_AD, (int) failure);
	}

	@Test
	public void aFailedRationGivesWayToTheNextByPriority() throws Exception {
		Platform.fill = false;
		load("native-custom"); // 81 (the app's platform) first, then 2000
		assertEquals("native 2000", ads.get(0).getContent().get("ration_name"));
	}

	@Test
	public void theAppsPlatformHearsEveryShowWhileOnlyTheFirstIsReported() throws Exception {
		Platform.fill = true;
		Platform.shows = 0;
		load("native-custom");
		assertEquals("own ad", ads.get(0).getContent().get("title"));
		ads.get(0).attachAdView(new FrameLayout(activity));
		ads.get(0).attachAdView(new FrameLayout(activity));
		assertEquals(2, Platform.shows);
		assertReportedOnce("/nat/imp/340/native-custom/nat-81/81/81/80/");
	}
}
