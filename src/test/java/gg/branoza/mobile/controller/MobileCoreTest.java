package gg.branoza.mobile.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import adserver.WithAdServer;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import gg.branoza.mobile.adp.MobileBannerCustomEventPlatformAdapter;
import gg.branoza.mobile.adp.MobileCustomEventPlatformEnum;
import gg.branoza.mobile.av.MobileLayout;
import gg.branoza.mobile.controller.listener.MobileListener;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.model.obj.Ration;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The banner core's reports to the ad server: the round (requested rations, blank flag) and the click. */
@RunWith(RobolectricTestRunner.class)
public class MobileCoreTest extends WithAdServer {

	/** The app's custom-event network; it fills when fill is set. */
	public static class AppNetwork extends MobileBannerCustomEventPlatformAdapter {
		static boolean fill;

		public AppNetwork(MobileConfigInterface owner, Ration ration) {
			super(owner, ration);
		}

		@Override public void startRequestBannerAd() {
			if (fill) {
				addAdView(new FrameLayout(getMobileActivity()));
				notifyAdsmogoAdRequestAdSuccess();
			} else {
				notifyAdsmogoAdRequestAdFail();
			}
		}
		@Override public void onFinishClearCache() {}
	}

	private final List<String> events = new ArrayList<>();

	private void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	private MobileLayout showBanner() throws Exception {
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
		MobileLayout layout = new MobileLayout(controller.get(), "no_fill_app");
		layout.setMobileListener(new MobileListener() {
			@Override public void onReceiveAd(ViewGroup rootView, String name) { events.add("received"); }
			@Override public void onRequestAd(String name) {}
			@Override public void onCloseMogoDialog() {}
			@Override public void onInitFinish() {}
			@Override public void onFailedReceiveAd() { events.add("failed"); }
			@Override public void onClickAd(String name) { events.add("click " + name); }
			@Override public void onRealClickAd() {}
			@Override public boolean onCloseAd() { return false; }
			@Override public Class<? extends MobileBannerCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
					MobileCustomEventPlatformEnum platform) { return AppNetwork.class; }
		});
		controller.get().setContentView(layout);
		controller.start().resume().visible();
		controller.get().getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		await(() -> events.contains("failed") || events.contains("received"));
		return layout;
	}

	private static List<String> reports(String start) {
		List<String> found = new ArrayList<>();
		for (String report : AdServer.reports()) {
			if (report.startsWith(start)) {
				found.add(report);
			}
		}
		return found;
	}

	@Test
	public void aRoundWithoutFillIsReportedBlankWithTheRationsTried() throws Exception {
		AppNetwork.fill = false;
		int before = reports("/stat/340/no_fill_app/cn/1/").size();
		showBanner();
		assertTrue(events.toString(), events.contains("failed"));
		await(() -> reports("/stat/340/no_fill_app/cn/1/").size() > before);
		String report = reports("/stat/340/no_fill_app/cn/1/").get(before);
		assertTrue(report, report.contains("cus81_81") && report.contains("/1?uuid="));
	}

	@Test
	public void aShownAdIsReportedAndItsFirstClickCounted() throws Exception {
		AppNetwork.fill = true;
		MobileLayout layout = showBanner();
		assertEquals("received", events.get(events.size() - 1));
		await(() -> !reports("/stat/340/no_fill_app/cn/1/").isEmpty());
		assertTrue(reports("/stat/340/no_fill_app/cn/1/").toString(),
				reports("/stat/340/no_fill_app/cn/1/").stream().anyMatch(r -> r.contains("cus81_81") && r.contains("/0?uuid=")));
		for (int i = 0; i < 2; i++) {
			long now = SystemClock.uptimeMillis();
			layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
			layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		}
		await(() -> !reports("/clk/340/no_fill_app/cn/cus81/81/2/").isEmpty());
		Thread.sleep(300);
		assertEquals(1, reports("/clk/340/no_fill_app/cn/cus81/81/2/").size());
		assertEquals(1, events.stream().filter(e -> e.equals("click Custom 1")).count());
	}
}
