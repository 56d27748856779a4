/*
 * Part of the ad server stand-in (see AdServer): the ads of the second ad SDK (gg.branoza.mobile.ycm).
 * GET /ycm/{adspace id} answers the adspace's ad from its own data as JSON whose keys are the SDK's
 * AdEntity and AdMaterial field names, or an empty body for an adspace it does not know. The ads' click
 * URLs point at its own landing pages (/ycm/landing/{id}).
 */
package adserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class YcmAds {

	/** The adspaces it knows, by id, with their ad (the click and video URLs get the request's host). */
	private static final Map<String, JsonObject> ADS = new HashMap<>();

	static {
		ad("banner01", false, null, material("640", "100", "ht5", page("#1565C0", "Banner ad"), null));
		ad("itst01", false, null, material("600", "500", "ht5", page("#6A1B9A", "Interstitial ad"), null));
		ad("fs01", false, "3", material("720", "1280", "ht5", page("#E65100", "Full-screen ad"), null));
		ad("video01", true, null, material("640", "360", "video", null, "video01.mp4"));
		// the mediation config's type-21 network (AdServer's "api21" ration) uses its key as the adspace id
		ad("api21-key", false, "5", material("640", "100", "ht5", page("#00695C", "Network 21 ad"), null));
	}

	private static String page(String background, String text) {
		return "<html><body style=\"margin:0;background:" + background + ";color:#fff;font:bold 32px sans-serif;"
				+ "text-align:center\">" + text + "</body></html>";
	}

	private static JsonObject material(String width, String height, String type, String html, String video) {
		JsonObject m = new JsonObject();
		m.addProperty("cWidth", width);
		m.addProperty("cHeight", height);
		m.addProperty("cType", type);
		m.addProperty("cHtmlData", html);
		m.addProperty("cPath", video);
		m.addProperty("mraid", false);
		m.addProperty("trans", false);
		return m;
	}

	private static void ad(String id, boolean openSys, String rt, JsonObject material) {
		JsonObject a = new JsonObject();
		a.addProperty("openSys", openSys);
		a.addProperty("rt", rt);
		a.addProperty("downloadTrack", id + "-track");
		a.add("material", material);
		ADS.put(id, a);
	}

	static void register(HttpServer server) {
		server.createContext("/ycm/", YcmAds::serve);
	}

	/** /ycm/{id}: the ad, or ""; /ycm/landing/{id}: the ad's landing page. */
	private static void serve(HttpExchange exchange) throws IOException {
		String rest = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring("/ycm/".length()), "UTF-8");
		String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/ycm/";
		if (rest.startsWith("landing/")) {
			reply(exchange, "text/html", "<html><body><h1>" + rest.substring("landing/".length()) + "</h1></body></html>");
			return;
		}
		JsonObject ad = ADS.get(rest);
		if (ad == null) {
			reply(exchange, "application/json", "");
			return;
		}
		ad = ad.deepCopy();
		JsonObject m = ad.getAsJsonObject("material");
		m.addProperty("cUrl", host + "landing/" + rest);
		if (m.has("cPath") && !m.get("cPath").isJsonNull()) {
			m.addProperty("cPath", host + "video/" + m.get("cPath").getAsString());
		}
		reply(exchange, "application/json", ad.toString());
	}

	private static void reply(HttpExchange exchange, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
