package gg.branoza.mobile.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.WithAdServer;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import gg.branoza.mobile.adp.MobileBannerCustomEventPlatformAdapter;
import gg.branoza.mobile.adp.MobileCustomEventPlatformEnum;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigData;
import gg.branoza.mobile.controller.listener.MobileListener;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.model.obj.Extra;
import gg.branoza.mobile.model.obj.Ration;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MobileLayoutTest extends WithAdServer {

	/** The app's custom-event network, which has no ad to fill. */
	public static class EmptyNetwork extends MobileBannerCustomEventPlatformAdapter {
		public EmptyNetwork(MobileConfigInterface owner, Ration ration) {
			super(owner, ration);
		}

		@Override public void startRequestBannerAd() { notifyAdsmogoAdRequestAdFail(); }
		@Override public void onFinishClearCache() {}
	}

	/** The app's custom-event network, which fills with one view. */
	public static class FillingNetwork extends MobileBannerCustomEventPlatformAdapter {
		static ViewGroup ad;

		public FillingNetwork(MobileConfigInterface owner, Ration ration) {
			super(owner, ration);
		}

		@Override public void startRequestBannerAd() {
			ad = new FrameLayout(getMobileActivity());
			addAdView(ad);
			notifyAdsmogoAdRequestAdSuccess();
		}
		@Override public void onFinishClearCache() {}
	}

	private final List<String> events = new ArrayList<>();
	private ViewGroup received;

	private MobileLayout showBanner(Class<? extends MobileBannerCustomEventPlatformAdapter> network) throws Exception {
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
		Activity activity = controller.get();
		MobileLayout layout = new MobileLayout(activity, "no_fill_app");
		layout.setMobileListener(new MobileListener() {
			@Override public void onReceiveAd(ViewGroup rootView, String name) { received = rootView; events.add("received"); }
			@Override public void onRequestAd(String name) { events.add("request"); }
			@Override public void onCloseMogoDialog() {}
			@Override public void onInitFinish() { events.add("init"); }
			@Override public void onFailedReceiveAd() { events.add("failed"); }
			@Override public void onClickAd(String name) {}
			@Override public void onRealClickAd() {}
			@Override public boolean onCloseAd() { return false; }
			@Override public Class<? extends MobileBannerCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
					MobileCustomEventPlatformEnum platform) { return network; }
		});
		activity.setContentView(layout);
		controller.start().resume().visible();
		// Robolectric's window does not tell its views that it became visible; a real one does.
		activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		for (int i = 0; i < 600 && !events.contains("failed") && !events.contains("received"); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		return layout;
	}

	/**
	 * Transition 1 turns the whole layout and drops the outgoing ad at the turn; transition 6
	 * animates each ad and drops the outgoing one after its animation.
	 */
	@Test
	public void aTransitionTakesTheOutgoingAdAwayAndKeepsTheNewOne() throws Exception {
		for (int transition : new int[] {1, 6}) {
			ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
			Activity activity = controller.get();
			MobileLayout layout = new MobileLayout(activity, "no_such_app");
			activity.setContentView(layout);
			controller.start().resume().visible();
			MobileConfigCenter center = new MobileConfigCenter();
			center.setAdType(2);
			MobileConfigData data = new MobileConfigData();
			Extra extra = new Extra();
			extra.transition = transition;
			data.setExtra(extra);
			center.adsMogoConfigDataList.addConfigData(data);
			layout.configCenter = center;
			FrameLayout first = new FrameLayout(activity);
			FrameLayout second = new FrameLayout(activity);
			layout.pushSubView(null, first, 2, 320, 50);
			layout.pushSubView(first, second, 2, 320, 50);
			assertSame(first, layout.getChildAt(1));
			for (int i = 0; i < 40 && layout.getChildCount() > 1; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
			assertEquals("transition " + transition, 1, layout.getChildCount());
			assertSame(second, layout.getChildAt(0));
		}
	}

	@Test
	public void bannerFetchesItsConfigAndReportsFailureWhenNoNetworkFills() throws Exception {
		showBanner(EmptyNetwork.class);
		assertEquals("init", events.get(0));
		assertTrue(events.toString(), events.contains("request"));
		assertEquals("failed", events.get(events.size() - 1));
	}

	@Test
	public void aFilledAdIsShownInTheLayoutAndReported() throws Exception {
		MobileLayout layout = showBanner(FillingNetwork.class);
		assertEquals("received", events.get(events.size() - 1));
		assertSame(FillingNetwork.ad, received);
		assertSame(layout, FillingNetwork.ad.getParent());
	}
}
