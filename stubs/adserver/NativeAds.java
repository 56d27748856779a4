/*
 * Part of the ad server stand-in (see AdServer): the native ads. It holds its own native-ad apps and
 * answers their config (through AdServer's /cf/ handler, ad type 208) and their ads (/native/...) in the
 * JSON the SDK's native adapters read. The ads' tracking, install and redirect URLs (/act/...) and the
 * native reports (/nat/...) are count reports that AdServer records.
 */
package adserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAds {

	/** The native-ad apps: app id -> its rations' types, in priority order. */
	private static final Map<String, int[]> APPS = new HashMap<>();
	/** Their ads, by app id; an app without an entry has none. */
	private static final Map<String, List<JsonObject>> ADS = new HashMap<>();

	static {
		APPS.put("native-demo", new int[] {2000});
		APPS.put("native-empty", new int[] {2000});
		APPS.put("native-custom", new int[] {81, 2000});
		List<JsonObject> ads = new ArrayList<>();
		ads.add(ad("ad-1", "Tab of the week", "New guitar tabs every Monday", null));
		JsonObject app = ad("ad-2", "Chord Trainer", "Learn the chords of any song", "com.example.chordtrainer");
		JsonObject act = new JsonObject();
		act.addProperty("iurl", "/act/install/ad-2");
		act.addProperty("rurl", "/act/redirect/ad-2");
		app.add("act", act);
		ads.add(app);
		ads.add(ad("ad-3", "Metronome", "A metronome for practice", null));
		ADS.put("native-demo", ads);
		ADS.put("native-custom", ads);
	}

	private static JsonObject ad(String adid, String title, String content, String pn) {
		JsonObject creative = new JsonObject();
		creative.addProperty("title", title);
		creative.addProperty("content", content);
		creative.addProperty("link", "/act/landing/" + adid);
		creative.addProperty("latype", pn == null ? 1 : 2);
		creative.addProperty("rating", 4.5);
		if (pn != null) {
			creative.addProperty("pn", pn);
		}
		creative.add("icon", image(64, 64, "/act/icon/" + adid + ".png"));
		creative.add("image", image(640, 320, "/act/image/" + adid + ".png"));
		JsonObject ad = new JsonObject();
		ad.addProperty("adid", adid);
		ad.addProperty("type", 2000);
		ad.addProperty("nwid", 7);
		ad.add("creative", creative);
		ad.add("impurl", urls("/act/imp/" + adid));
		ad.add("clkurl", urls("/act/clk/" + adid));
		return ad;
	}

	private static JsonObject image(int w, int h, String url) {
		JsonObject image = new JsonObject();
		image.addProperty("w", w);
		image.addProperty("h", h);
		image.addProperty("url", url);
		return image;
	}

	private static JsonArray urls(String url) {
		JsonArray array = new JsonArray();
		array.add(url);
		return array;
	}

	/** Registers the native ads' path on the ad server. */
	public static void register(HttpServer server) {
		server.createContext("/native/", NativeAds::ads);
	}

	/**
	 * The native config of the app id (MobileNativeConfigData's field names): one ration for each of its
	 * types, at most 3 ads a request (extra.adn); null for an app id this server does not know.
	 */
	public static String config(String appid) {
		int[] types = APPS.get(appid);
		if (types == null) {
			return null;
		}
		JsonObject extra = new JsonObject();
		extra.addProperty("adn", 3);
		JsonArray rations = new JsonArray();
		for (int i = 0; i < types.length; i++) {
			JsonObject ration = new JsonObject();
			ration.addProperty("nid", "nat-" + types[i]);
			ration.addProperty("type", types[i]);
			ration.addProperty("name", "native " + types[i]);
			ration.addProperty("weight", 100);
			ration.addProperty("priority", i + 1);
			rations.add(ration);
		}
		JsonObject config = new JsonObject();
		config.add("extra", extra);
		config.add("rationList", rations);
		config.addProperty("countryCode", "CN");
		return config.toString();
	}

	/**
	 * /native/{type}/340/{appid}[/{nid}]?ad_num={n}&...: the app's first n ads, their URLs on this
	 * server; {"ads":[]} for an app without ads.
	 */
	private static void ads(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		List<JsonObject> ads = path.length > 4 ? ADS.get(path[4]) : null;
		int adNum = 0;
		for (String param : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
			if (param.startsWith("ad_num=")) {
				adNum = Integer.parseInt(param.substring("ad_num=".length()));
			}
		}
		String here = "http://" + exchange.getRequestHeaders().getFirst("Host");
		JsonArray answer = new JsonArray();
		for (int i = 0; ads != null && i < Math.min(adNum, ads.size()); i++) {
			answer.add(JsonParser.parseString(ads.get(i).toString().replace("\"/act/", "\"" + here + "/act/")));
		}
		JsonObject body = new JsonObject();
		body.add("ads", answer);
		AdServer.reply(exchange, body.toString());
	}
}
