package gg.branoza.mobile.controller.location;

import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A location fix, as the JSON an ad request carries: {"lat", "lon", "acc", "time"}; {} without a fix.
 */
public class LocationData {

	public Location location;

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		if (location != null) {
			json.put("lat", location.getLatitude());
			json.put("lon", location.getLongitude());
			json.put("acc", location.getAccuracy());
			json.put("time", location.getTime());
		}
		return json;
	}
}
