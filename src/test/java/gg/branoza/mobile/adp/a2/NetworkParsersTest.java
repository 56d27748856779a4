package gg.branoza.mobile.adp.a2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gg.branoza.mobile.model.obj.BXeXiXJXiXnXgMobile;
import gg.branoza.mobile.model.obj.MobFoxResponse;
import gg.branoza.mobile.model.obj.Ration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the networks' answer parsers, on answers their servers can give. */
@RunWith(RobolectricTestRunner.class)
public class NetworkParsersTest {

	private static final String CREATIVE_END = ",\"trackers\":{\"clicks\":[{\"urls\":[\"c1\",\"c2\"]}],\"display\":{\"urls\":[\"d1\"]}},"
			+ "\"clkinfos\":[%s]}}]}}";

	private static String dispatch(String displayinfo, String clkinfo) {
		return "{\"data\":{\"ad\":[{\"creative\":{\"displayinfo\":" + displayinfo + String.format(CREATIVE_END, clkinfo);
	}

	/** Dispatch answers: the display by type, all trackers, and the click action by its type; no ad is null. */
	@Test
	public void dispatchAnswersGiveTheAdByItsDisplayAndClickTypes() {
		BXeXiXJXiXnXgMobile text = BeiJingMobileApiAdapter.parseAdData(dispatch(
				"{\"type\":2,\"text\":{\"adtext\":\"Hi\"},\"icon\":{\"iconurl\":\"i.png\"},\"backgroundcolor\":\"#fff\"}",
				"{\"type\":3,\"tel\":\"123\"}"));
		assertEquals("Hi", text.getAdtext());
		assertEquals("i.png", text.getIconurl());
		assertEquals("#fff", text.getBackgroundcolor());
		assertEquals("tel:123", text.getUrl());
		assertEquals(Arrays.asList("c1", "c2"), text.getClick_count());
		assertEquals(Arrays.asList("d1"), text.getDisplay_count());

		BXeXiXJXiXnXgMobile sms = BeiJingMobileInterstitialApiAdapter.parseAdData(dispatch("{\"type\":3,\"body\":\"<b>x</b>\"}",
				"{\"type\":5,\"tel\":\"10\",\"text\":\"go\"}"));
		assertEquals("<b>x</b>", sms.getBody());
		assertEquals(5, sms.getClick_type());
		assertEquals("10", sms.getSms_tel());
		assertEquals("go", sms.getSms_text());

		assertNull(BeiJingMobileApiAdapter.parseAdData("{\"data\":{\"ad\":[]}}"));
		assertNull(BeiJingMobileApiAdapter.TimeoutTask.html(null));
	}

	/** The XML answer gives the HTML ad and its click URL; an error element gives no ad. */
	@Test
	public void xmlAnswerGivesTheHtmlAdOrNothingOnAnError() {
		MobFoxResponse ad = MobFoxBannerApiAdapter.parseResponse("<?xml version=\"1.0\"?><request type=\"htmlAd\">"
				+ "<htmlString>&lt;a href='l'&gt;ad&lt;/a&gt;</htmlString><clickurl>http://c</clickurl></request>");
		assertEquals("<a href='l'>ad</a>", ad.getHtmlString());
		assertEquals("http://c", ad.getClickurl());
		assertNull(MobFoxBannerApiAdapter.parseResponse("<?xml version=\"1.0\"?><error>No Ad Available</error>"));
	}

	/** An image answer needs its image URL; without it there is no ad. */
	@Test
	public void imageAnswerNeedsItsImage() {
		AdsameApiAdapter adapter = new AdsameApiAdapter(null, new Ration());
		assertTrue(adapter.parseAdJson("{\"img\":\"i.png\",\"thr\":\"t\",\"clk\":\"c\"}"));
		assertEquals("c", adapter.clickUrl);
		assertFalse(new AdsameApiAdapter(null, new Ration()).parseAdJson("{\"thr\":\"t\",\"clk\":\"c\"}"));
		assertFalse(adapter.parseAdJson(null));
	}

	/** A campaign answer needs status 200; an icon ad (type 8) shows its icon as the image. */
	@Test
	public void campaignAnswerNeedsStatus200AndTakesTheIconOfAnIconAd() {
		LXmXMXoXbInterstitialAPIAdapter adapter = new LXmXMXoXbInterstitialAPIAdapter(null, new Ration());
		adapter.parseJson("{\"statuscode\":200,\"type\":8,\"data\":{\"camp1\":{\"clickurl\":\"c\",\"beacon\":"
				+ "{\"beaconnum\":2,\"beacon1\":\"b1\",\"beacon2\":\"b2\"},\"content\":{\"iconurl\":\"icon.png\"}}}}");
		assertEquals("icon.png", adapter.response.getImgurl());
		assertEquals(Arrays.asList("b1", "b2"), adapter.response.getBeacon());
		adapter.parseJson("{\"statuscode\":404}");
		assertEquals(404, adapter.response.getStatuscode());
		assertNull(adapter.response.getImgurl());
	}
}
