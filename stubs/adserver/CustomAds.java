/*
 * Part of the ad server stand-in (see AdServer): the SDK's own ads. It answers the custom-ad requests
 * (GET /ad/{9|27|45|48|54}/340/{appid}/..., JSON) and the S2S requests (POST /ad/340/{appid}/{type},
 * XML) of the app id it has ads for, at the size the request names (banner, custom size, interstitial,
 * video or splash), and serves each ad's image (/adimg/{adsize}.png, one solid colour per size). A
 * second app id has only S2S ads, in rich media (their page loads mraid.js). Any other app id gets no
 * ad. The ads' impression and click beacons (/cimp/, /cclk/, /s2simp/, /s2sclk/) and landing pages
 * (/landing/) are count reports that AdServer records; it records each S2S request too.
 */
package adserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public class CustomAds {

	/** The app id that has ads: the app's own placeholder id, as the SDK sends it. */
	static final String APP_ID = "your_mogo_app_id";

	/** The app id whose S2S ad is rich media. */
	static final String RICH_MEDIA_APP_ID = "rich_media_app";

	static void register(HttpServer server) {
		server.createContext("/ad/", CustomAds::ad);
		server.createContext("/adimg/", CustomAds::image);
	}

	/** Width, height and colour of each size the SDK asks for (its "adsize" code). */
	private static int[] size(String code) {
		switch (code) {
		case "12": // splash
			return new int[] {640, 960, 0xF57C00};
		case "6": // interstitial
			return new int[] {600, 500, 0x2E7D32};
		case "11": // video
			return new int[] {640, 360, 0x6A1B9A};
		default: // banner: 1, custom sizes 10 and 15
			return new int[] {320, 50, 0x1565C0};
		}
	}

	private static void ad(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
		if ("340".equals(path[2])) {
			String form = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).readLine();
			AdServer.record(exchange.getRequestURI() + " " + form);
			form = form == null ? "" : URLDecoder.decode(form, "UTF-8");
			String adsize = form.replaceAll("(^|.*&)adsize=([^&]*).*", "$2");
			AdServer.reply(exchange, APP_ID.equals(path[3]) || RICH_MEDIA_APP_ID.equals(path[3]) ? s2s(base, path[3], form.contains("adsize=") ? adsize : "1")
					: "<?xml version=\"1.0\"?><MogoADJson><status>0</status></MogoADJson>");
			return;
		}
		// The adsize code follows the app id, the country and (except for type 45) the ration key.
		String code = path.length > ("45".equals(path[2]) ? 6 : 7) ? path["45".equals(path[2]) ? 6 : 7] : "1";
		AdServer.reply(exchange, APP_ID.equals(path[4]) ? custom(base, path[4], path[2], code) : "");
	}

	private static String custom(String base, String appid, String type, String code) {
		String id = "cus-" + type + "-" + code;
		JsonObject ad = new JsonObject();
		ad.addProperty("id", id);
		ad.addProperty("img", base + "/adimg/" + code + ".png");
		ad.addProperty("img1", "");
		ad.addProperty("type", 1);
		ad.addProperty("size", code);
		ad.addProperty("lnt", 1);
		ad.addProperty("lnk", base + "/landing/" + id);
		ad.addProperty("adt", "3");
		ad.addProperty("iurl", beacons(base + "/cimp/" + appid + "/" + id).toString());
		ad.addProperty("curl", beacons(base + "/cclk/" + appid + "/" + id).toString());
		return ad.toString();
	}

	static JsonArray beacons(String url) {
		JsonArray list = new JsonArray();
		list.add(url);
		return list;
	}

	private static String s2s(String base, String appid, String code) {
		int[] size = size(code);
		String id = "s2s-" + code;
		String img = base + "/adimg/" + code + ".png";
		String html = "<a href='" + base + "/landing/" + id + "'><img real_ad='1' src='" + img + "' width='100%' height='100%'></a>";
		String rm = RICH_MEDIA_APP_ID.equals(appid) ? "<rm>1</rm>" : "";
		html = rm.isEmpty() ? html : "<script src=\"mraid.js\"></script>" + html;
		String video = "11".equals(code) ? "<reward>10</reward><ad_boot_html>" + escape("<video src='" + base
				+ "/advideo/" + id + ".mp4' autoplay onplay='videoPlayer.start()' onended='videoPlayer.end(\"1\",\"15\")'></video>")
				+ "</ad_boot_html>" : "";
		return "<?xml version=\"1.0\"?><MogoADJson><status>1</status><type>2000</type><adsize>" + code + "</adsize><sid>"
				+ id + "</sid><adid>" + id + "</adid><wh>" + size[0] + "," + size[1] + "</wh>" + rm + "<la_type>3</la_type><link>"
				+ base + "/landing/" + id + "</link><adt>3</adt><ad_html>" + escape(html) + "</ad_html>" + video
				+ "<ad_splash><url>" + img + "</url></ad_splash><imp_url><url>" + base + "/s2simp/" + appid + "/" + id
				+ "?ve=[mogo_ve]&amp;vt=[mogo_vt]</url></imp_url><clk_url><url>" + base + "/s2sclk/" + appid + "/" + id
				+ "</url></clk_url></MogoADJson>";
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** /adimg/{adsize}.png: a PNG of that ad size, in its colour. */
	private static void image(HttpExchange exchange) throws IOException {
		int[] size = size(exchange.getRequestURI().getPath().replaceAll(".*/(\\d+)\\.png", "$1"));
		BufferedImage image = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(size[2]));
		g.fillRect(0, 0, size[0], size[1]);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		exchange.sendResponseHeaders(200, png.size());
		try (OutputStream out = exchange.getResponseBody()) {
			png.writeTo(out);
		}
	}
}
