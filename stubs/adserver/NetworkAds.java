/*
 * Part of the ad server stand-in (see AdServer): the third-party ad networks that the SDK's API
 * adapters (gg.branoza.mobile.adp.a2) call, which are ad services and not rebuilt. Each network's
 * request is answered in the format its adapter's parser reads, from this file's own data: the ad of a
 * slot it knows, or its own "no ad" answer. Their hosts (HOSTS) are pointed at this server by the hosts
 * file; one network listens on its own port (18080). A request for any other host or path is a count
 * report for AdServer. It also gives AdServer the config of one app id per network type ("net" + type,
 * a ration of that type whose key is the slot this file knows; "net" + type + "_nofill" has a slot no
 * network knows). Ad images are CustomAds' (/adimg/1.png); landing pages and trackers are recorded reports.
 */
package adserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import gg.branoza.mobile.encryption.MD5;
import gg.branoza.mobile.encryption.RenrenBase64;
import gg.branoza.mobile.encryption.SHA1;
import gg.branoza.mobile.util.MobileRequestDomain;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class NetworkAds {

	/** Serves one request of a network. */
	private interface Network {
		void serve(HttpExchange exchange, Map<String, String> params, String base) throws Exception;
	}

	/** The SDK's own API host (Hosts maps it with the SDK's other hosts). */
	static final String API_HOST = "api." + MobileRequestDomain.secondDomain + "net";

	/** The third-party networks' hosts, which the hosts file points at AdServer.ip(). */
	public static final String[] HOSTS = {"adfonic.net", "api.adcome.cn", "a-ad.adwo.com", "sammix.adsame.com",
			"sapi.admore.cc", "sapi.suizong.com", "api.appcoach.com", "app.4mp.cn", "api.leadbolt.net", "adserving.immob.cn",
			"my.mobfox.com", "ads.mojiva.com", "api.ad.renren.com", "soma.smaato.net"};

	/** Each network by host and path. */
	private static final Map<String, Network> NETWORKS = new HashMap<>();

	/** The one network that listens on its own port; started once, with the first AdServer. */
	private static HttpServer ownPort;

	static {
		network(API_HOST + "/ad.mh", NetworkAds::api);
		network("adfonic.net/serve", NetworkAds::adfonic);
		network("api.adcome.cn/v1/adlist", NetworkAds::adcome);
		network("a-ad.adwo.com/adserver", NetworkAds::adwo);
		network("sammix.adsame.com/s", NetworkAds::adsame);
		for (String host : new String[] {"sapi.admore.cc", "sapi.suizong.com"}) {
			network(host + "/libra-node-ads-frontend/union/webapi/get", NetworkAds::anmobRequest);
			network(host + "/libra-node-ads-frontend/union/webapi/new/getbody", NetworkAds::anmobBody);
		}
		network("api.appcoach.com/v1/ad", NetworkAds::appcoach);
		network("app.4mp.cn/dispatch", NetworkAds::dispatch);
		network("api.leadbolt.net/api/ad_feed", (exchange, params, base) -> html(exchange, params.get("section_id"),
				"lb-section-1", base, 89));
		network("adserving.immob.cn/squeryad", NetworkAds::immob);
		network("my.mobfox.com/request.php", NetworkAds::mobfox);
		network("ads.mojiva.com/ad", (exchange, params, base) -> html(exchange, params.get("zone"), "mj-zone-1", base, 91));
		network("api.ad.renren.com/adapi/fetch", NetworkAds::renren);
		network("soma.smaato.net/oapi/reqAd.jsp", (exchange, params, base) -> html(exchange,
				params.get("adspace") + "|" + params.get("pub"), "sm-space-1|sm-pub-1", base, 35));

		JsonObject adsame = new JsonObject();
		adsame.addProperty("PublishID", "pub1");
		adsame.addProperty("CID", "c1");
		JsonObject appcoach = new JsonObject();
		appcoach.addProperty("APP Key", "ac-key-1");
		appcoach.addProperty("App Secret", "ac-secret-1");
		JsonObject renren = new JsonObject();
		renren.addProperty("publisher ID", "rr-pub-1");
		renren.addProperty("adzoneid", "rr-zone-1");
		String[][] slots = {{"66", "api-slot-1"}, {"70", "afx-slot-1"}, {"60", "acm-app-1|acm-pos-1"}, {"33", "adwo-pid-1"},
				{"108", adsame.toString()}, {"39", "anmob-key-1"}, {"169", appcoach.toString()}, {"115", "bj-key-1|bj-secret-1"},
				{"89", "lb-section-1"}, {"46", "lm-account-1|lm-unit-1"}, {"90", "mf-site-1"}, {"91", "mj-zone-1"},
				{"110", renren.toString()}, {"35", "sm-space-1|sm-pub-1"}, {"71", "no.such.video.sdk"}, {"21", "api21-key"}};
		for (String[] slot : slots) {
			AdServer.config("net" + slot[0], "cn", ration(slot[0], slot[1]));
			AdServer.config("net" + slot[0] + "_nofill", "cn", ration(slot[0], slot[1].replace("1", "9")));
		}
	}

	private static void network(String hostAndPath, Network network) {
		NETWORKS.put(hostAndPath, network);
	}

	private static JsonObject ration(String type, String key) {
		JsonObject r = new JsonObject();
		r.addProperty("nid", "net" + type);
		r.addProperty("type", Integer.parseInt(type));
		r.addProperty("name", "Network " + type);
		r.addProperty("key", key);
		r.addProperty("weight", 100);
		r.addProperty("priority", 1);
		return r;
	}

	static void register(HttpServer server) throws IOException {
		for (String hostAndPath : NETWORKS.keySet()) {
			String path = hostAndPath.substring(hostAndPath.indexOf('/'));
			if (!path.equals("/adserver")) {
				server.createContext(path, NetworkAds::serve);
			}
		}
		synchronized (NetworkAds.class) {
			if (ownPort == null) {
				ownPort = HttpServer.create(new InetSocketAddress(InetAddress.getByName(AdServer.ip()), 18080), 0);
				ownPort.createContext("/adserver", NetworkAds::serve);
				ownPort.start();
			}
		}
	}

	private static void serve(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
		Network network = NETWORKS.get(host + exchange.getRequestURI().getPath());
		if (network == null) {
			AdServer.report(exchange);
			return;
		}
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(AdServer.readAll(exchange), StandardCharsets.UTF_8);
		try {
			network.serve(exchange, params((query == null ? "" : query) + "&" + body), "http://" + host);
		} catch (Exception e) {
			AdServer.reply(exchange, "");
		}
	}

	/** The parameters of a query or form body. */
	private static Map<String, String> params(String form) throws IOException {
		Map<String, String> params = new TreeMap<>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static String image(String base) {
		return base + "/adimg/1.png";
	}

	private static String landing(String base, int type) {
		return base + "/landing/net" + type;
	}

	private static String tracker(String base, int type, String event) {
		return base + "/track/net" + type + "/" + event;
	}

	/** An ad page linking the network's landing page: its image. */
	private static String page(String base, int type) {
		return "<a href='" + landing(base, type) + "'><img src='" + image(base) + "' width='320' height='50'/></a>";
	}

	/** Networks answering the slot's ad page, or an empty body. */
	private static void html(HttpExchange exchange, String slot, String known, String base, int type) throws IOException {
		AdServer.reply(exchange, known.equals(slot) ? page(base, type) : "");
	}

	/** JSON ad (type 66) with its session, or an empty body. */
	private static void api(HttpExchange exchange, Map<String, String> params, String base) throws IOException {
		JsonObject ad = new JsonObject();
		if ("api-slot-1".equals(params.get("appid"))) {
			ad.addProperty("sid", "66-1");
			ad.addProperty("sessionid", "session-" + System.nanoTime());
			ad.addProperty("ad_text", "Network 66 ad");
			ad.addProperty("ad_img", image(base));
			ad.addProperty("link_url", landing(base, 66));
			ad.addProperty("apk", "");
			ad.addProperty("ad_type", 1);
			ad.addProperty("link_type", 1);
		}
		AdServer.reply(exchange, ad.size() == 0 ? "" : ad.toString());
	}

	private static void adfonic(HttpExchange exchange, Map<String, String> params, String base) throws IOException {
		html(exchange, params.get("slot"), "afx-slot-1", base, 70);
	}

	/** Ad list (type 60): one picture ad of the app id, or {"result":..,"msg":..}. */
	private static void adcome(HttpExchange exchange, Map<String, String> params, String base) throws IOException {
		JsonObject answer = new JsonObject();
		if ("acm-app-1".equals(params.get("appid"))) {
			JsonObject ad = new JsonObject();
			ad.addProperty("showtype", "2");
			ad.addProperty("adid", "60-1");
			ad.addProperty("feecode", "");
			ad.addProperty("feetype", "1");
			ad.addProperty("clicktype", "1");
			ad.addProperty("clickcontent", landing(base, 60));
			ad.addProperty("pic", image(base));
			JsonArray ads = new JsonArray();
			ads.add(ad);
			answer.addProperty("reqid", "req-" + System.nanoTime());
			answer.add("ads", ads);
		} else {
			answer.addProperty("result", "1");
			answer.addProperty("msg", "no ad");
		}
		AdServer.reply(exchange, answer.toString());
	}

	private static JsonArray urls(String... urls) {
		JsonArray list = new JsonArray();
		for (String url : urls) {
			JsonObject u = new JsonObject();
			u.addProperty("url", url);
			list.add(u);
		}
		return list;
	}

	/** Ad of the publisher id (type 33) with its show and click beacons, or resultcode 0. */
	private static void adwo(HttpExchange exchange, Map<String, String> params, String base) throws IOException {
		JsonObject answer = new JsonObject();
		answer.addProperty("resultcode", "adwo-pid-1".equals(params.get("pid")) ? "1" : "0");
		if ("adwo-pid-1".equals(params.get("pid"))) {
			JsonObject ad = new JsonObject();
			ad.addProperty("actiontype", "1");
			ad.addProperty("adclickinfo", landing(base, 33));
			ad.addProperty("adid", "33-1");
			ad.addProperty("adtype", "1");
			ad.addProperty("adurl", image(base));
			ad.addProperty("chargeurl", tracker(base, 33, "charge"));
			ad.add("showbeaconurl", urls(tracker(base, 33, "show")));
			ad.add("beaconurl", urls(tracker(base, 33, "click")));
			answer.add("ad", ad);
		}
		AdServer.reply(exchange, answer.toString());
	}

	/** Image, impression and click URLs of the channel (type 108), or an empty body. */
	private static void adsame(HttpExchange exchange, Map<String, String> params, String base) throws IOException {
		JsonObject ad = new JsonObject();
		ad.addProperty("img", image(base));
		ad.addProperty("thr", tracker(base, 108, "show"));
		ad.addProperty("clk", landing(base, 108));
		AdServer.reply(exchange, "pub1_c1".equals(params.get("c")) ? ad.toString() : "");
	}

	/** The ad's facts in headers (status 0) for the app key (type 39), else status 1 and a message. */
	private static void anmobRequest(HttpExchange exchange, Map<String, String> params, String base) throws IOException {
		boolean known = "anmob-key-1".equals(params.get("appkey"));
		exchange.getResponseHeaders().set("Status", known ? "0" : "1");
		if (known) {
			exchange.getResponseHeaders().set("Adid", "39-1");
			exchange.getResponseHeaders().set("Sid", "39-sid");
			exchange.getResponseHeaders().set("Updatetime", "1");
			exchange.getResponseHeaders().set("Width", "320");
			exchange.getResponseHeaders().set("Height", "50");
			exchange.getResponseHeaders().set("Click_url", tracker(base, 39, "click"));
			exchange.getResponseHeaders().set("Imps_url", tracker(base, 39, "show"));
		} else {
			exchange.getResponseHeaders().set("Msg", "no ad");
		}
		AdServer.reply(exchange, "");
	}

	/** The body of the ad the first request named, checked against its SHA-1 of adid, sid and time. */
	private static void anmobBody(HttpExchange exchange, Map<String, String> params, String base) throws Exception {
		boolean signed = "39-1".equals(params.get("adid")) && SHA1.SHA("39-139-sid1")
				.equals(params.get("pcheck"));
		AdServer.reply(exchange, signed ? page(base, 39) : "");
	}

	/** Interstitial of the app key (type 169) when the request is signed with its secret, else {}. */
	private static void appcoach(HttpExchange exchange, Map<String, String> params, String base) throws IOException {
		JsonObject ad = new JsonObject();
		if ("ac-key-1".equals(params.get("appkey"))
				&& MD5.MD5Encode("ac-key-1" + params.get("ts") + "ac-secret-1").equals(params.get("sign"))) {
			ad.addProperty("name", "Network 169 app");
			ad.addProperty("description", "An app of network 169");
			ad.addProperty("pkgName", "com.example.net169");
			ad.addProperty("imgUrl", base + "/adimg/6.png");
			ad.addProperty("clickUrl", landing(base, 169));
			ad.addProperty("trackUrl", tracker(base, 169, "show"));
			ad.addProperty("width", 600);
			ad.addProperty("height", 500);
			ad.addProperty("actionType", 1);
		}
		AdServer.reply(exchange, ad.toString());
	}

	/**
	 * Dispatch (type 115): the key's ad when the request is signed (MD5 of its sorted parameters and
	 * the key's secret), with its click and display trackers; else no ad in the list.
	 */
	private static void dispatch(HttpExchange exchange, Map<String, String> params, String base) throws IOException {
		Map<String, String> signed = new TreeMap<>(params);
		String sign = signed.remove("sign");
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : signed.entrySet()) {
			text.append(e.getKey()).append('=').append(e.getValue());
		}
		JsonArray ads = new JsonArray();
		if ("bj-key-1".equals(params.get("key")) && MD5.MD5Encode(text + "bj-secret-1").equalsIgnoreCase(sign)) {
			JsonObject display = new JsonObject();
			display.addProperty("type", 1);
			display.addProperty("img", "2".equals(params.get("adspacetype")) ? base + "/adimg/6.png" : image(base));
			JsonObject clickUrls = new JsonObject();
			clickUrls.add("urls", CustomAds.beacons(tracker(base, 115, "click")));
			JsonArray clicks = new JsonArray();
			clicks.add(clickUrls);
			JsonObject shown = new JsonObject();
			shown.add("urls", CustomAds.beacons(tracker(base, 115, "show")));
			JsonObject trackers = new JsonObject();
			trackers.add("clicks", clicks);
			trackers.add("display", shown);
			JsonObject clkinfo = new JsonObject();
			clkinfo.addProperty("type", 1);
			clkinfo.addProperty("url", landing(base, 115));
			JsonArray clkinfos = new JsonArray();
			clkinfos.add(clkinfo);
			JsonObject creative = new JsonObject();
			creative.add("displayinfo", display);
			creative.add("trackers", trackers);
			creative.add("clkinfos", clkinfos);
			JsonObject ad = new JsonObject();
			ad.add("creative", creative);
			ads.add(ad);
		}
		JsonObject data = new JsonObject();
		data.add("ad", ads);
		JsonObject answer = new JsonObject();
		answer.add("data", data);
		AdServer.reply(exchange, answer.toString());
	}

	/** Interstitial campaign of the account's ad unit (type 46), or status 404. */
	private static void immob(HttpExchange exchange, Map<String, String> params, String base) throws IOException {
		JsonObject answer = new JsonObject();
		boolean known = "lm-account-1".equals(params.get("accountId")) && "lm-unit-1".equals(params.get("adunit"));
		answer.addProperty("statuscode", known ? 200 : 404);
		if (known) {
			JsonObject beacon = new JsonObject();
			beacon.addProperty("beaconnum", 1);
			beacon.addProperty("beacon1", tracker(base, 46, "show"));
			JsonObject content = new JsonObject();
			content.addProperty("imgurl", base + "/adimg/6.png");
			JsonObject camp = new JsonObject();
			camp.addProperty("clickurl", landing(base, 46));
			camp.add("beacon", beacon);
			camp.add("content", content);
			JsonObject data = new JsonObject();
			data.add("camp1", camp);
			answer.addProperty("type", 2);
			answer.add("data", data);
		}
		AdServer.reply(exchange, answer.toString());
	}

	/** XML answer (type 90): the site's HTML ad and click URL, or an error element. */
	private static void mobfox(HttpExchange exchange, Map<String, String> params, String base) throws IOException {
		String page = CustomAds.escape(page(base, 90));
		AdServer.reply(exchange, "mf-site-1".equals(params.get("s"))
				? "<?xml version=\"1.0\"?><request type=\"htmlAd\"><htmlString>" + page + "</htmlString><clicktype>inapp</clicktype><clickurl>"
						+ landing(base, 90) + "</clickurl></request>"
				: "<?xml version=\"1.0\"?><error>No Ad Available</error>");
	}

	/**
	 * Type 110: the form's "data" is the request JSON, DES/CBC-encrypted with the adapter's key and IV
	 * and Base64-encoded; the answer is the ad page of the publisher's zone, encrypted the same way, or
	 * an empty body.
	 */
	private static void renren(HttpExchange exchange, Map<String, String> params, String base) throws Exception {
		JsonObject request = JsonParser.parseString(new String(des(Cipher.DECRYPT_MODE,
				RenrenBase64.decode(params.get("data"))), StandardCharsets.UTF_8)).getAsJsonObject();
		boolean known = "rr-pub-1".equals(request.get("publisherid").getAsString())
				&& "rr-zone-1".equals(request.get("adzoneid").getAsString());
		AdServer.reply(exchange, known ? RenrenBase64.encode(des(Cipher.ENCRYPT_MODE, page(base, 110).getBytes(StandardCharsets.UTF_8))) : "");
	}

	private static byte[] des(int mode, byte[] data) throws Exception {
		byte[] iv = {(byte) 0xB9, (byte) 0xAB, (byte) 0xD8, 0x42, 0x66, 0x45, (byte) 0xF3, 0x13};
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("YOUR_KEY".getBytes())),
				new IvParameterSpec(iv));
		return cipher.doFinal(data);
	}
}
