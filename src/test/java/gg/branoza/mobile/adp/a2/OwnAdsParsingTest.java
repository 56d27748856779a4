package gg.branoza.mobile.adp.a2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.controller.count.AdsCount;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.itl.MobileInterstitialCount;
import gg.branoza.mobile.model.obj.PXuXbXlXiXcXCustom;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.model.obj.S2sVideoAdInfo;
import gg.branoza.mobile.util.TaskScheduler;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the own-protocol adapters read their ads by: the custom JSON and the S2S XML. */
@RunWith(RobolectricTestRunner.class)
public class OwnAdsParsingTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** The ad's owner (a banner, an interstitial or a splash) as the adapters see it. */
	private class Owner implements MobileConfigInterface {
		final MobileConfigCenter center = new MobileConfigCenter();

		Owner(int adType) {
			center.setAdType(adType);
			center.setAppid("app");
		}

		@Override public MobileConfigCenter getMobileConfigCenter() { return center; }
		@Override public Handler getHandler() { return new Handler(Looper.getMainLooper()); }
		@Override public TaskScheduler getScheduler() { return null; }
		@Override public WeakReference<Activity> getActivityReference() { return new WeakReference<>(activity); }
		@Override public boolean getDownloadIsShowDialog() { return false; }
		@Override public boolean getIsOtherSizes() { return false; }
		@Override public void isReadyLoadAd() {}
		@Override public void addMogoView(ViewGroup view, RelativeLayout.LayoutParams params) {}
		@Override public void isSplashNotGetInfo() {}
		@Override public void setCloseButtonVisibility(int visibility) {}
		@Override public boolean isGetinfoRefresh() { return false; }
	}

	private static Ration ration(int type) {
		Ration ration = new Ration();
		ration.type = type;
		ration.nid = "own01";
		ration.key = "own01-key";
		return ration;
	}

	private void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	private static final String CUSTOM = "{\"id\":\"c1\",\"img\":\"http://x/1.png\",\"img1\":\"\",\"type\":1,\"size\":\"1\","
			+ "\"lnt\":1,\"lnk\":\"http://x/landing\",\"adt\":\"3\",\"iurl\":\"[\\\"http://x/imp\\\"]\",\"curl\":\"[\\\"http://x/clk\\\"]\"}";

	@Test
	public void customAdGivesItsLinkItsIdToTheRationAndItsBeaconsToTheCount() {
		PublicCustomAdapter adapter = new PublicCustomAdapter(new Owner(2), ration(54));
		AdsCount count = new AdsCount();
		adapter.setAdCount(count);
		PXuXbXlXiXcXCustom ad = adapter.parseCustomJson(CUSTOM);
		assertEquals("http://x/landing", ad.link);
		assertEquals(1, ad.linkType);
		assertEquals("3", ad.adt);
		assertEquals("c1", adapter.getRation().nid);
		assertEquals("0", adapter.getRation().tag);
		assertEquals(Collections.singletonList("http://x/imp"), count.getImpList());
		assertEquals(Collections.singletonList("http://x/clk"), count.getClickList());
		// Without its type the reply is no ad.
		assertNull(adapter.parseCustomJson(CUSTOM.replace("\"type\":1,", "")));
	}

	@Test
	public void customDownloadAdOfAnInstalledAppGivesWayToItsSpareAd() {
		String download = "{\"id\":\"d1\",\"img\":\"\",\"img1\":\"\",\"type\":1,\"size\":\"1\",\"lnt\":2,\"opt\":0,"
				+ "\"apk\":\"{\\\"cpa\\\":0,\\\"pn\\\":\\\"com.example.game\\\",\\\"name\\\":\\\"Game\\\",\\\"icon\\\":\\\"\\\","
				+ "\\\"des\\\":\\\"\\\",\\\"img\\\":[]}\",\"spare\":" + JSONObjectQuote(CUSTOM) + "}";
		PublicCustomAdapter adapter = new PublicCustomAdapter(new Owner(2), ration(54));
		assertEquals("d1", adapter.parseCustomJson(download).cid);
		install("com.example.game");
		assertEquals("c1", adapter.parseCustomJson(download).cid);
	}

	private static String JSONObjectQuote(String s) {
		return org.json.JSONObject.quote(s);
	}

	private static final String S2S = "<?xml version=\"1.0\"?><MogoADJson><status>1</status><type>2000</type>"
			+ "<adid>a1</adid><wh>320,50</wh><la_type>3</la_type><ad_html>&lt;b&gt;ad&lt;/b&gt;</ad_html>"
			+ "<imp_url><url>http://x/imp</url></imp_url><clk_url><url>http://x/clk</url></clk_url>"
			+ "<networks><nw type=\"21\"><key>k21</key></nw><nw type=\"33\"><a>1</a><b>2</b></nw></networks></MogoADJson>";

	private MobileS2sAdapter s2s(int adType, AdsCount count) {
		Owner owner = new Owner(adType);
		MobileS2sAdapter adapter = new MobileS2sAdapter(owner, ration(2000));
		adapter.activity = activity;
		adapter.configCenter = owner.center;
		adapter.setAdCount(count);
		return adapter;
	}

	@Test
	public void s2sReplyGivesTheAdItsNetworksAndForABannerItsBeacons() throws Exception {
		AdsCount count = new AdsCount();
		S2sVideoAdInfo ad = s2s(2, count).parseS2sXml(S2S);
		assertEquals(1, ad.getStatus());
		assertEquals("<b>ad</b>", ad.getAd_html());
		assertEquals(3, ad.getLa_type());
		assertEquals(2, ad.getNetworks().size());
		assertEquals(21, ad.getNetworks().get(0).type);
		assertEquals("k21", ad.getNetworks().get(0).key);
		assertEquals("{\"a\":\"1\",\"b\":\"2\"}", ad.getNetworks().get(1).key);
		assertEquals(Arrays.asList("http://x/imp"), count.getImpList());
		assertEquals(Arrays.asList("http://x/clk"), count.getClickList());

		AdsCount splashCount = new AdsCount();
		s2s(32, splashCount).parseS2sXml(S2S);
		assertNull(splashCount.getImpList());
	}

	@Test
	public void s2sAdOfAnInstalledAppIsReplacedByItsSecondAdOrDropped() throws Exception {
		String reply = S2S.replace("<status>1</status>", "<status>1</status><pn>com.example.game</pn><opt>0</opt>"
				+ "<ad2><adid>a2</adid><ad_html>second</ad_html></ad2>");
		assertEquals("a1", s2s(2, new AdsCount()).parseS2sXml(reply).getAdid());
		install("com.example.game");
		S2sVideoAdInfo second = s2s(2, new AdsCount()).parseS2sXml(reply);
		assertEquals("a2", second.getAdid());
		assertEquals("second", second.getAd_html());
		assertNull(s2s(2, new AdsCount()).parseS2sXml(reply.replaceAll("<ad2>.*</ad2>", "").replaceAll("<networks>.*</networks>", "")));
	}

	@Test
	public void videoImpressionCarriesTheEndStateAndPlayTimeOnce() {
		MobileS2sVideoAdapter adapter = new MobileS2sVideoAdapter(new Owner(8), ration(2000));
		MobileInterstitialCount count = new MobileInterstitialCount(activity);
		count.setImpList(Arrays.asList("http://x/imp?ve=[mogo_ve]&vt=[mogo_vt]", "http://x/plain"));
		adapter.setInterstitialCount(count);
		adapter.adsMogoInterstitialCoreReference = new WeakReference<>(null);
		adapter.onVideoPlayed("1", "15");
		assertEquals(Arrays.asList("http://x/imp?ve=1&vt=15", "http://x/plain"), count.getImpList());
		adapter.onVideoPlayed("2", "3");
		assertEquals("http://x/imp?ve=1&vt=15", count.getImpList().get(0));
		assertFalse(adapter.isRequestSucceed());
		assertTrue(adapter.getRation().type == 2000);
	}
}
