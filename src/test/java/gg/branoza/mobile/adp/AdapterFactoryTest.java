package gg.branoza.mobile.adp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import gg.branoza.mobile.adp.a2.AXdXCXhXiXnXaApiAdapter;
import gg.branoza.mobile.av.MobileLayout;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.controller.listener.MobileListener;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.model.obj.Ration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdapterFactoryTest {

	/** The app's network for custom event slot 1. */
	public static class AppNetwork extends MobileBannerCustomEventPlatformAdapter {
		public AppNetwork(MobileConfigInterface owner, Ration ration) {
			super(owner, ration);
		}

		@Override public void startRequestBannerAd() {}
		@Override public void onFinishClearCache() {}
	}

	private MobileLayout layout;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		layout = new MobileLayout(activity, "unknown_app");
		layout.configCenter = new MobileConfigCenter();
		layout.configCenter.setAdType(2);
		layout.setMobileListener(new MobileListener() {
			@Override public void onReceiveAd(ViewGroup rootView, String name) {}
			@Override public void onRequestAd(String name) {}
			@Override public void onRealClickAd() {}
			@Override public void onFailedReceiveAd() {}
			@Override public void onClickAd(String name) {}
			@Override public boolean onCloseAd() { return false; }
			@Override public void onCloseMogoDialog() {}
			@Override public void onInitFinish() {}
			@Override public Class<? extends MobileBannerCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
					MobileCustomEventPlatformEnum slot) {
				return slot == MobileCustomEventPlatformEnum.MobileCustomEventPlatform_1 ? AppNetwork.class : null;
			}
		});
	}

	private static Ration ration(int type) {
		Ration ration = new Ration();
		ration.type = type;
		ration.nid = "n" + type;
		return ration;
	}

	@Test
	public void aTypeWhoseAdapterIsInTheBuildGetsItWithOwnerAndRation() {
		Ration ration = ration(21);
		MobileAdapter adapter = AdapterFactory.createAdapter(layout, ration, true);
		assertEquals(AXdXCXhXiXnXaApiAdapter.class, adapter.getClass());
		assertEquals(ration, adapter.getRation());
		assertEquals(layout, adapter.adsMogoConfigInterfaceReference.get());
	}

	@Test
	public void aTypeWhoseAdapterIsNotInTheBuildGetsNone() {
		assertNull(AdapterFactory.createAdapter(layout, ration(95), true));
		assertNull(AdapterFactory.createAdapter(layout, ration(12345), true));
	}

	@Test
	public void customEventTypesTakeTheClassTheListenerGivesForTheirSlot() {
		assertTrue(AdapterFactory.createAdapter(layout, ration(81), true) instanceof AppNetwork);
		assertNull(AdapterFactory.createAdapter(layout, ration(82), true));
		assertNull(AdapterFactory.createAdapter(layout, ration(83), true));
	}
}
