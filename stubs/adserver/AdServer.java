/*
 * Stand-in for the ad SDK's servers (config, ads, counting, update check), which are not rebuilt: a plain
 * HTTP server on this machine with its own data. The SDK's host names are pointed at 127.0.0.1 by a
 * setting (a hosts file, see README), not by a URL edit. For now it answers the app update check.
 */
package adserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AdServer {

	/** The apps this server knows, by package name, with their current release. */
	private static final Map<String, JsonObject> RELEASES = new HashMap<>();

	static {
		release("net.branoza.mobile", 2, "1.1", "2024-05-20", "Faster tab search; fixes for the video tab.");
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

	/** Starts the server on {@link #ip()} at the given port. */
	public static AdServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(ip()), port), 0);
		server.createContext("/avr/", AdServer::updateCheck);
		NativeAds.register(server);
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

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE;
		}
	}

	private static void reply(HttpExchange exchange, String body) throws IOException {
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
