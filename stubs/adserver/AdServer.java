/*
 * Stand-in for the ad SDK's servers (config, ads, counting, update check), which are not rebuilt: a plain
 * HTTP server on this machine with its own data. The SDK's host names are pointed at ip() (127.0.0.1 unless
 * adserver.ip names another) by a setting (a hosts file, see README), not by a URL edit. It answers the app
 * update check, serves the ad config of the app ids in its own data (an unknown id gets the no-config
 * answer), serves the files it names for download, and records every count report (any other request)
 * with its query for tests to read.
 */
package adserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdServer {

	/** The apps this server knows, by package name, with their current release. */
	private static final Map<String, JsonObject> RELEASES = new HashMap<>();

	/**
	 * The ad config of each app id it knows, keyed by the id as the SDK sends it (lower case), or by
	 * "id|adType" where one ad form has its own. The keys are the SDK config model's field names.
	 * "your_mogo_app_id" is the app's own placeholder id.
	 */
	private static final Map<String, JsonObject> CONFIGS = new HashMap<>();

	/** Each count report received: the request's path and query, then " " and the body for a POST. */
	private static final List<String> REPORTS = Collections.synchronizedList(new ArrayList<String>());

	static {
		release("net.branoza.mobile", 2, "1.1", "2024-05-20", "Faster tab search; fixes for the video tab.");
		// Networks in weight order: S2S, the SDK's own ads, a vendor API network, an SDK-only network,
		// a custom event slot (weight 0, so only reached by priority).
		config("your_mogo_app_id", "cn", ration("s2s01", 2000, "S2S", 50, 1), ration("own01", 54, "Own ads", 30, 2),
				ration("api21", 21, "Vendor API", 15, 3), ration("sdk95", 95, "Vendor SDK", 5, 4),
				ration("cus81", 81, "Custom 1", 0, 5));
		// The splash of the app: only the two splash networks that have ads here.
		config("your_mogo_app_id|32", "cn", ration("s2s01", 2000, "S2S", 60, 1), ration("own01", 54, "Own ads", 40, 2));
		// An app whose networks have no ad to give.
		config("no_fill_app", "cn", ration("s2s02", 2000, "S2S", 50, 1), ration("own02", 54, "Own ads", 30, 2),
				ration("sdk95", 95, "Vendor SDK", 20, 3), ration("cus81", 81, "Custom 1", 0, 4));
		// An app whose S2S ad is rich media (CustomAds).
		config("rich_media_app", "cn", ration("s2s01", 2000, "S2S", 100, 1));
	}

	static JsonObject ration(String nid, int type, String name, double weight, int priority) {
		JsonObject r = new JsonObject();
		r.addProperty("nid", nid);
		r.addProperty("type", type);
		r.addProperty("name", name);
		r.addProperty("key", nid + "-key");
		r.addProperty("weight", weight);
		r.addProperty("priority", priority);
		return r;
	}

	static void config(String key, String country, JsonObject... rations) {
		JsonObject extra = new JsonObject();
		extra.addProperty("cycleTime", 30);
		extra.addProperty("transition", 6);
		extra.addProperty("insc", 30);
		JsonArray list = new JsonArray();
		for (JsonObject r : rations) {
			list.add(r);
		}
		JsonObject c = new JsonObject();
		c.addProperty("configId", key + "-1");
		c.addProperty("cn", country);
		c.add("extra", extra);
		c.add("rations", list);
		CONFIGS.put(key, c);
	}

	/** Records a report: the request's path and query, then " " and the body when there is one. */
	static void record(String report) {
		REPORTS.add(report);
	}

	/** A copy of the count reports received so far, oldest first. */
	public static List<String> reports() {
		synchronized (REPORTS) {
			return new ArrayList<>(REPORTS);
		}
	}

	private static void release(String pkg, int versionCode, String version, String date, String description) {
		JsonObject r = new JsonObject();
		r.addProperty("pk", pkg);
		r.addProperty("vnu", versionCode);
		r.addProperty("vna", version);
		r.addProperty("dt", date);
		r.addProperty("des", description);
		r.addProperty("ut", 0);
		RELEASES.put(pkg, r);
	}

	private final HttpServer server;

	private AdServer(HttpServer server) {
		this.server = server;
	}

	/** The loopback address the hosts file maps the SDK's hosts to: system property adserver.ip, else 127.0.0.1. */
	public static String ip() {
		return System.getProperty("adserver.ip", "127.0.0.1");
	}

	/** Starts the server on {@link #ip()} at the given port, with no reports recorded yet. */
	public static AdServer start(int port) throws IOException {
		REPORTS.clear();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(ip()), port), 0);
		server.createContext("/avr/", AdServer::updateCheck);
		server.createContext("/cf/", AdServer::config);
		server.createContext("/apk/", AdServer::download);
		NativeAds.register(server);
		CustomAds.register(server);
		YcmAds.register(server);
		NetworkAds.register(server);
		server.createContext("/", AdServer::report);
		server.start();
		return new AdServer(server);
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * /avr/{package}/{versionCode}/{device}/{network}/{os}?ver={sdk}: the app's current release when the
	 * caller's version is older, else ["empty"].
	 */
	private static void updateCheck(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		JsonObject release = path.length > 3 ? RELEASES.get(path[2]) : null;
		String body = "[\"empty\"]";
		if (release != null && parseInt(path[3]) < release.get("vnu").getAsInt()) {
			JsonObject update = release.deepCopy();
			update.addProperty("url", "http://" + exchange.getRequestHeaders().getFirst("Host")
					+ "/apk/" + path[2] + ".apk");
			body = update.toString();
		}
		reply(exchange, body);
	}

	/**
	 * /cf/{appid}/{adType}/{sdk build}/{country}: the app id's config (for native ads, ad type 208, the
	 * native ads' own), or {"rts":1} when it knows none.
	 */
	private static void config(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		Object config = path.length < 4 ? null : "208".equals(path[3]) ? NativeAds.config(path[2])
				: CONFIGS.containsKey(path[2] + "|" + path[3]) ? CONFIGS.get(path[2] + "|" + path[3]) : CONFIGS.get(path[2]);
		reply(exchange, config == null ? "{\"rts\":1}" : config.toString());
	}

	/** /apk/{name}: a file made from its own name, standing in for the promoted app's package. */
	private static void download(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/apk/".length());
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < 64; i++) {
			body.append(name).append(' ').append(i).append('\n');
		}
		reply(exchange, body.toString());
	}

	/** Any other request is a count report: recorded with its query, answered {"result":"0"}. */
	static void report(HttpExchange exchange) throws IOException {
		String body = new String(readAll(exchange), StandardCharsets.UTF_8);
		record(exchange.getRequestURI().toString() + (body.isEmpty() ? "" : " " + body));
		reply(exchange, "{\"result\":\"0\"}");
	}

	static byte[] readAll(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = exchange.getRequestBody().read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE;
		}
	}

	static void reply(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
		System.out.println("ad server stand-in on " + ip() + ":" + (args.length > 0 ? args[0] : "80"));
	}
}
