/*
 * Checks a remote server for a newer client version for one activity, and keeps the time of the
 * last check in private shared preferences. checkUpdate and manualCheckUpdate set isManualCheck
 * and then start an UpdateCheckTask on a new thread, handing it this object. The helpers here
 * supply that work: they build a request url on a random third-level domain, fetch the JSON body
 * with an HTTP GET, and turn it into an AppUpdateInfo. Reading and saving the check time needs
 * both an activity and a preferences name.
 */
package gg.branoza.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import gg.branoza.mobile.controller.listener.MobileUpdateListener;
import gg.branoza.mobile.model.obj.AppUpdateInfo;

import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * This class checks the update server for a new client version.
 */
public class MobileAppUpdateRemind {

	/**
	 * Name of the preferences file shared by getLastUpdateTime and saveUpdateTime under the key
	 * "mogo_update_time". If it is null, no time is read or saved.
	 */
	String prefsName;

	/**
	 * Set just before each background task starts, so a second check that starts while one is
	 * running overwrites the value the first one was started with.
	 */
	boolean isManualCheck;

	/**
	 * Supplies the preferences and the package manager that parseUpdateInfo uses for the app
	 * label. If it is null, the preference work is skipped.
	 */
	Activity activity;

	String cachedJson;

	/**
	 * Stays null with the two-argument constructor until setUpdateListener is called.
	 */
	MobileUpdateListener updateListener;

	/**
	 * Constructs a new AppUpdateRemind.
	 * 
	 * @param activity
	 *            Activity the update check runs for.
	 * @param prefsName
	 *            The name of the preferences which save the time of the last
	 *            update check.
	 */
	public MobileAppUpdateRemind(Activity activity, String prefsName) {
		this.activity = activity;
		this.prefsName = prefsName;
	}

	public MobileAppUpdateRemind(Activity activity, String prefsName,
			MobileUpdateListener updateListener) {
		// Delegates so that both constructors set the activity and preferences name in the same
		// way.
		this(activity, prefsName);
		this.updateListener = updateListener;
	}

	/**
	 * Builds a device ID from the IMEI, padded to 15 digits, followed by the
	 * MAC address without colons.
	 */
	static String buildDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		StringBuffer deviceId = new StringBuffer();
		try {
			// The IMEI is appended only when READ_PHONE_STATE is granted. Without it the padding
			// below yields fifteen zeros.
			if (GetUserInfo.isPermission(context,
					android.Manifest.permission.READ_PHONE_STATE)) {
				deviceId.append(tm.getDeviceId());
			}
			// Pads the id to fifteen characters. An id that is already fifteen or more gives a
			// zero or negative count and adds nothing. For example, a 14-digit id gets one "0".
			int sup = 15 - deviceId.length();
			for (int i = 0; i < sup; i++) {
				deviceId.append("0");
			}
			String macStr = GetUserInfo.getIDByMAC(context);
			if (!TextUtils.isEmpty(macStr)) {
				macStr = macStr.replace(":", "");
			} else {
				// Twelve zeros take the place of a missing MAC address, so the id keeps its
				// length.
				macStr = "000000000000";
			}

			deviceId.append(macStr);
		} catch (Exception e) {
			e.printStackTrace();
			L
					.w("AdsMOGO SDK", "Failed to take mac as IMEI");
		}
		// If getDeviceId gave null, StringBuffer appended the four letters "null" and padded them
		// with eleven zeros. This replacement turns that into fifteen zeros.
		return deviceId.toString().replace("null", "0000");
	}

	/**
	 * Returns the network type: "1" for mobile, "2" for wifi, "0" otherwise.
	 */
	String getNetworkType(Context context) {
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (activeNetworkInfo != null) {
			int type = activeNetworkInfo.getType();
			// 0 is ConnectivityManager.TYPE_MOBILE and 1 is TYPE_WIFI. Any other type, or having
			// no active network, gives "0".
			if (type == 0) {
				return "1";
			}
			if (type == 1) {
				return "2";
			}
		}
		return "0";
	}

	/**
	 * httpget updateServer
	 * 
	 * @param url
	 *            http访问地址
	 * @return the response body, or null on failure or an empty answer
	 */
	static String fetchUpdateJson(String url) {
		String json = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			L.i("AdsMOGO SDK", "update get url:"
					+ url);
			HttpGet httpget = new HttpGet(url);

			HttpResponse response = httpclient.execute(httpget);

			L.d("AdsMOGO SDK", response
					.getStatusLine().toString());

			HttpEntity entity = response.getEntity();

			// The body is read only when there is an entity and the status is 200. Any other
			// status, or an exception, leaves json null.
			if (entity != null) {
				if (response.getStatusLine().getStatusCode() == 200) {
					L.v("AdsMOGO SDK",
							"updata StatusCode 200");

					json = EntityUtils.toString(entity);
					L.i("AdsMOGO SDK", "update Json:"
							+ json);

					// A body of ["empty"] (compared after removing newlines) means the server has
					// nothing to offer. It becomes null, so callers treat it like a failure.
					if (json.replace("\n", "").equals("[\"empty\"]")) {
						L.e("AdsMOGO SDK",
								"updata return null");
						json = null;
					}
				} else
					L.e("AdsMOGO SDK",
							"updata StatusCode not 200");
			}
		} catch (Exception e) {
			e.printStackTrace();
			L.e("AdsMOGO SDK",
					"httpGet Exception msg is " + e.getMessage());
		}
		return json;
	}

	/**
	 * Parses the update information from its JSON representation.
	 * 
	 * @param jsonString
	 *            JSON returned by the update server.
	 * @return the update information, or null if it could not be parsed
	 */
	final AppUpdateInfo parseUpdateInfo(String jsonString) {
		AppUpdateInfo updateInfo = null;
		// A failed fetch passes null here, and null is returned without parsing.
		if (jsonString == null) {
			L
					.e("AdsMOGO SDK",
							"MobileAppUpdateRemind jsonString is null");
			return updateInfo;
		}
		try {
			JSONObject json = new JSONObject(jsonString);

			L.v("AdsMOGO SDK",
					"parseUpdateJsonString");
			AppUpdateInfo parsedInfo = new AppUpdateInfo();
			// The keys pk, vnu, des, url, vna and dt are required. A missing key or wrong type
			// throws, and the outer catch then returns null for the whole result.
			parsedInfo.packageName = json.getString("pk");
			parsedInfo.versionCode = json.getInt("vnu");
			parsedInfo.description = json.getString("des");
			parsedInfo.download_url = json.getString("url");
			parsedInfo.version = json.getString("vna");
			parsedInfo.date = json.getString("dt");
			try {
				// "ut" is optional. If it is missing, the field keeps its default and parsing goes
				// on.
				parsedInfo.ut = json.getInt("ut");
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "update err>" + e);
			}
			try {
				// appName comes from the running app's own label, not from the JSON. If that
				// lookup fails, appName stays unset but the info is still returned.
				PackageInfo pinfo = activity.getPackageManager()
						.getPackageInfo(activity.getPackageName(), 0);
				parsedInfo.appName = pinfo.applicationInfo.loadLabel(
						activity.getPackageManager()).toString();
			} catch (PackageManager.NameNotFoundException e) {
				L.e("AdsMOGO SDK", "update err>" + e);
			}
			// Assigned only after every required field has parsed, so a partly filled object is
			// never returned.
			updateInfo = parsedInfo;

		} catch (Exception e) {
			L.e("AdsMOGO SDK",
					"Caught JSONException in parseUpdateJsonString()", e);
		}
		return updateInfo;
	}

	/**
	 * Builds the update url on a randomly chosen third-level domain.
	 */
	String getUpdateUrl() {
		// nextDouble is below 1, so the index falls in [0, size). For example, 0.6 with four
		// domains gives 2.4, truncated to 2. In test mode the list holds only one entry, so the
		// index is always 0.
		int index = (int) (new Random().nextDouble() * MobileRequestDomain
				.getThirdDomains().size());
		// Joins the "cfg." host prefix, the second-level domain, the chosen suffix and the
		// urlUpdate path template.
		return "http://cfg." + MobileRequestDomain.getSecondDomain()
				+ MobileRequestDomain.getThirdDomains().get(index)
				+ MobileRequestDomain.urlUpdate;
	}

	/**
	 * Returns the time of the last update check, or 0 if none is saved.
	 */
	long getLastUpdateTime() {
		if (activity != null && prefsName != null) {
			// Returns 0 when nothing is stored, so the first check sees an epoch-old time.
			return activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(
					"mogo_update_time", 0L);
		}
		return 0L;
	}

	/**
	 * Saves the current time as the time of the last update check.
	 */
	void saveUpdateTime() {
		if (activity != null && prefsName != null) {
			SharedPreferences.Editor editor = activity.getSharedPreferences(
					prefsName, Context.MODE_PRIVATE).edit();
			editor.putLong("mogo_update_time", System.currentTimeMillis());
			// commit writes synchronously and reports success. That result is ignored here.
			editor.commit();
		}
	}

	/**
	 * Handler for passing the results of the update check.
	 */
	Handler updateHandler = new UpdateHandler(MobileAppUpdateRemind.this);

	/**
	 * Checks for a new version in a background thread.
	 */
	public void checkUpdate() {
		isManualCheck = false;
		// Each call starts its own thread. Nothing stops two checks from running at once.
		new Thread(new UpdateCheckTask(this)).start();
	}

	/**
	 * Checks for a new version in a background thread on the user's request.
	 */
	public void manualCheckUpdate() {
		isManualCheck = true;
		new Thread(new UpdateCheckTask(this)).start();
	}

	public void setUpdateListener(MobileUpdateListener updateListener) {
		this.updateListener = updateListener;
	}
}
