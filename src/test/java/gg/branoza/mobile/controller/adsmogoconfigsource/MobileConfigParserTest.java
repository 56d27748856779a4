package gg.branoza.mobile.controller.adsmogoconfigsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import adserver.AdServer;
import gg.branoza.mobile.model.obj.Ration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobileConfigParserTest {

	@Test
	public void fetchGivesTheStandInsConfigOfAKnownAppIdAndNullForAnUnknownOne() throws Exception {
		AdServer server = AdServer.start(80);
		try {
			MobileConfigCenter.cachedConfigs.clear();
			MobileConfigData data = MobileConfigParser.fetch("your_mogo_app_id", 2, null);
			assertEquals("cn", data.getCn());
			assertEquals(5, data.getRations().size());
			assertEquals(2000, data.getRations().get(0).type);
			assertEquals(data, MobileConfigCenter.cachedConfigs.get("your_mogo_app_id|2"));
			assertNull(MobileConfigParser.fetch("unknown_app", 2, null));
		} finally {
			server.stop();
		}
	}

	@Test
	public void aFullConfigFillsEveryPartOfTheModel() {
		MobileConfigData data = MobileConfigParser.parse("{\"configId\":\"c1\",\"cn\":\"de\",\"keywords\":[\"a\",\"b\"],"
				+ "\"browserList\":[\"org.browser\"],\"extra\":{\"cycleTime\":45,\"closeAdOn\":1,\"js_url\":[\"j\"]},"
				+ "\"rations\":[{\"nid\":\"n1\",\"type\":54,\"name\":\"Own\",\"key\":\"k\",\"weight\":2.5,\"priority\":3,"
				+ "\"isS2s\":true,\"timeOut\":5000,\"ate\":7}]}", MobileConfigData.class);
		assertEquals("c1", data.getConfigId());
		assertEquals("de", data.getCn());
		assertEquals(Arrays.asList("a", "b"), data.getKeywords());
		assertEquals(Arrays.asList("org.browser"), data.getBrowserList());
		assertEquals(45, data.getExtra().cycleTime);
		assertEquals(1, data.getExtra().closeAdOn);
		assertEquals(Arrays.asList("j"), data.getExtra().js_url);
		Ration ration = data.getRations().get(0);
		assertEquals("n1|54|Own|k|2.5|3|true|5000|7", ration.nid + "|" + ration.type + "|" + ration.name + "|" + ration.key
				+ "|" + ration.weight + "|" + ration.priority + "|" + ration.isS2s + "|" + ration.timeOut + "|" + ration.ate);
	}

	@Test
	public void missingKeysKeepTheModelsDefaults() {
		MobileConfigData data = MobileConfigParser.parse("{\"extra\":{\"insc\":12},\"rations\":[{\"nid\":\"n\"}]}",
				MobileConfigData.class);
		assertEquals(12, data.getExtra().insc);
		assertEquals(30, data.getExtra().cycleTime);
		assertEquals(1, data.getExtra().ib);
		assertEquals(-1, data.getRations().get(0).ate);
		assertEquals(2, data.getRations().get(0).ve);
		assertEquals("", data.getCn());
		assertEquals(0, MobileConfigParser.parse("{}", MobileConfigData.class).getRations().size());
	}

	@Test
	public void badJsonAndTheNoConfigAnswerGiveNull() {
		assertNull(MobileConfigParser.parse("{\"rations\":[{\"nid\":", MobileConfigData.class));
		assertNull(MobileConfigParser.parse("[\"empty\"]", MobileConfigData.class));
		assertNull(MobileConfigParser.parse("{\"rations\":{\"nid\":\"n\"}}", MobileConfigData.class));
		assertNull(MobileConfigParser.parse("{\"rts\":1}", MobileConfigData.class));
		assertNull(MobileConfigParser.parse("", MobileConfigData.class));
		assertNull(MobileConfigParser.parse(null, MobileConfigData.class));
	}
}
