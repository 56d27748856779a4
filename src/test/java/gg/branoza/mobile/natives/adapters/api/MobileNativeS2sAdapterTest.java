package gg.branoza.mobile.natives.adapters.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import gg.branoza.mobile.natives.MobileNativeAdInfo;
import gg.branoza.mobile.natives.model.Ration;
import java.util.Arrays;
import java.util.List;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobileNativeS2sAdapterTest {

	private MobileNativeS2sAdapter adapter;
	private String installed;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Ration ration = new Ration();
		ration.nid = "n1";
		ration.type = 2000;
		ration.name = "S2S";
		adapter = new MobileNativeS2sAdapter(ration, activity);
		adapter.activity = activity;
		adapter.initAdsCount();
		installed = activity.getPackageName();
	}

	private static String creative(String title) {
		return "{'title':'" + title + "','content':'c','link':'http://l','latype':1,'rating':4.5,"
				+ "'icon':{'w':1,'h':2,'url':'i'},'image':{'w':3,'h':4,'url':'m'}}";
	}

	/** One ad whose creative promotes pn, with opt, the alternative ad2 and creative2. */
	private String ad(String pn, int opt) {
		String creative = creative("first").replace("'title'", "'pn':'" + pn + "','title'");
		return ("{'ads':[{'adid':'a1','type':2000,'nwid':7,'opt':" + opt + ",'creative':" + creative
				+ ",'impurl':['i1','i2'],'clkurl':['c1'],'ad2':{'adid':'b2','type':9,'nwid':8,'creative':"
				+ creative("second") + "},'creative2':" + creative("third") + "}]}").replace('\'', '"');
	}

	@Test
	public void theFirstCreativeServesUnlessItsAppIsInstalled() throws JSONException {
		List<MobileNativeAdInfo> ads = adapter.parseAds(ad("com.example.absent", 0));
		assertEquals("first", ads.get(0).getContent().get("title"));
		assertEquals(4.5, ads.get(0).getContent().get("rating"));
		assertEquals(2, ads.get(0).getContent().get("icon_height"));
		assertEquals("S2S", ads.get(0).getContent().get("ration_name"));
		assertEquals(Arrays.asList("7|a1"), adapter.ads.getAds());

		assertEquals("second", adapter.parseAds(ad(installed, 0)).get(0).getContent().get("title"));
		assertEquals(Arrays.asList("8|b2"), adapter.ads.getAds());
		assertEquals("third", adapter.parseAds(ad(installed, 1)).get(0).getContent().get("title"));
		assertEquals(Arrays.asList("7|a1"), adapter.ads.getAds());
		assertEquals(0, adapter.parseAds(ad(installed, 2)).size()); // no creative for other options
	}

	@Test
	public void anAdWithoutItsCreativeFieldsIsRejected() {
		try {
			adapter.parseAds(ad("com.example.absent", 0).replace("\"title\":\"first\",", ""));
			fail();
		} catch (JSONException expected) {
		}
	}
}
