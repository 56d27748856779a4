package gg.branoza.mobile.util;

import gg.branoza.mobile.controller.MobileNetWorkHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a count that the ad page hands over through the JavaScript interface. The request is a
 * JSON object: the count's "url", and its "headers" and "bodys" as the items that
 * MobileNetWorkHelper.executeJsPostType takes.
 */
class CountSender implements Runnable {

	private final String req;

	CountSender(MobileJavascriptInterface jsInterface, String req) {
		this.req = req;
	}

	@Override
	public void run() {
		try {
			JSONObject count = new JSONObject(req);
			new MobileNetWorkHelper().executeJsPostType(count.getString("url"),
					count.optJSONArray("headers"), count.optJSONArray("bodys"));
		} catch (JSONException e) {
			L.e(MobileUtil.ADMOGO, "count request err:" + e);
		}
	}
}
