package gg.branoza.mobile.adp.a2;

import static gg.branoza.mobile.adp.a2.NetworkAdPages.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import adserver.WithAdServer;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.adp.MobileBannerCustomEventPlatformAdapter;
import gg.branoza.mobile.adp.MobileCustomEventPlatformEnum;
import gg.branoza.mobile.av.MobileLayout;
import gg.branoza.mobile.av.MobileWebView;
import gg.branoza.mobile.controller.listener.MobileListener;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The banner networks of adp.a2, each reached through a config ration of its type (AdServer's "net" + type). */
@RunWith(RobolectricTestRunner.class)
public class ApiBannerAdaptersTest extends WithAdServer {

	private final List<String> events = new ArrayList<>();
	private Activity activity;

	private void showBanner(String appId) {
		events.clear();
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
		activity = controller.get();
		NetworkAdPages.onWifi(activity);
		MobileLayout layout = new MobileLayout(activity, appId);
		layout.setMobileListener(new MobileListener() {
			@Override public void onReceiveAd(ViewGroup rootView, String name) { events.add("received " + name); }
			@Override public void onRequestAd(String name) { events.add("request " + name); }
			@Override public void onCloseMogoDialog() {}
			@Override public void onInitFinish() {}
			@Override public void onFailedReceiveAd() { events.add("failed"); }
			@Override public void onClickAd(String name) { events.add("click " + name); }
			@Override public void onRealClickAd() {}
			@Override public boolean onCloseAd() { return false; }
			@Override public Class<? extends MobileBannerCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
					MobileCustomEventPlatformEnum platform) { return null; }
		});
		activity.setContentView(layout);
		controller.start().resume().visible();
		activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
	}

	/**
	 * Each network's adapter requests its ad from the network, loads the page built from the answer,
	 * and is received once the page has loaded; a tap on it opens the in-app browser.
	 */
	@Test
	public void eachNetworkRequestsShowsAndOpensItsAd() throws Exception {
		Object[][] networks = {{66, APIAdapter.class}, {70, AXdXfXoXnXiXcAdapter.class}, {60, AXdXuXuAdapter.class},
				{33, AXdXwXoApiAdapter.class}, {108, AdsameApiAdapter.class}, {39, AnMobAPIAdapter.class},
				{115, BeiJingMobileApiAdapter.class}, {89, LeadboltAdapter.class}, {90, MobFoxBannerApiAdapter.class},
				{91, MojivaAdapter.class}, {110, RenrenApiAdapter.class}, {35, SXmXaXaXtXoAdapter.class}};
		for (Object[] network : networks) {
			@SuppressWarnings("unchecked")
			Class<? extends MobileAdapter> type = (Class<? extends MobileAdapter>) network[1];
			showBanner("net" + network[0]);
			await(() -> NetworkAdPages.adapter(type) != null && NetworkAdPages.page(NetworkAdPages.adapter(type)) != null);
			MobileAdapter adapter = NetworkAdPages.adapter(type);
			assertNotNull(type.getSimpleName() + " " + events, adapter);
			WebView page = NetworkAdPages.page(adapter);
			assertNotNull(type.getSimpleName() + " loads no page " + events, page);
			NetworkAdPages.load(page);
			await(() -> events.contains("received Network " + network[0]));
			assertTrue(type.getSimpleName() + " " + events, events.contains("received Network " + network[0]));
			assertNotNull(type.getSimpleName() + " is not in the layout", page.getParent());

			NetworkAdPages.click(page);
			Intent opened = shadowOf(activity).getNextStartedActivity();
			assertEquals(type.getSimpleName(), MobileWebView.class.getName(), opened.getComponent().getClassName());
			MobileAdapter.mogoAdapterList.clear();
		}
		// the trackers of the networks that give them: shows once received, clicks (and their beacons) on the tap
		for (String tracker : new String[] {"/track/net33/show", "/track/net33/click", "/track/net33/charge",
				"/track/net115/show", "/track/net115/click", "/track/net39/show", "/track/net39/click"}) {
			await(() -> AdServer.reports().contains(tracker));
			assertTrue(tracker, AdServer.reports().contains(tracker));
		}
	}

	/** The second SDK's network (type 21) is reached through its adapter and fills the banner. */
	@Test
	public void theSecondSdksNetworkFillsTheBanner() throws Exception {
		showBanner("net21");
		await(() -> NetworkAdPages.adapter(AXdXCXhXiXnXaApiAdapter.class) != null
				&& NetworkAdPages.page(NetworkAdPages.adapter(AXdXCXhXiXnXaApiAdapter.class)) != null);
		NetworkAdPages.load(NetworkAdPages.page(NetworkAdPages.adapter(AXdXCXhXiXnXaApiAdapter.class)));
		await(() -> events.contains("received Network 21") || events.contains("failed"));
		assertEquals(events.toString(), "received Network 21", events.get(events.size() - 1));
	}

	/** A slot the network has no ad for fails the request, and the layout reports it. */
	@Test
	public void aNetworkWithoutAnAdForTheSlotFailsTheRequest() throws Exception {
		for (int type : new int[] {66, 70, 60, 33, 108, 39, 115, 89, 90, 91, 110, 35}) {
			showBanner("net" + type + "_nofill");
			await(() -> events.contains("failed"));
			assertEquals("type " + type, "failed", events.get(events.size() - 1));
		}
	}
}
