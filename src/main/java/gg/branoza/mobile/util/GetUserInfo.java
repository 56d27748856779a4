package gg.branoza.mobile.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

/**
 * Device, network and screen facts for the SDK's requests and reports. What cannot be read
 * (no permission, no SIM, no network) comes back as an empty string.
 */
public class GetUserInfo {

	public static boolean isPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getImei(Context context) {
		return phoneState(context, false);
	}

	public static String getImsi(Context context) {
		return phoneState(context, true);
	}

	private static String phoneState(Context context, boolean subscriber) {
		try {
			if (isPermission(context, Manifest.permission.READ_PHONE_STATE)) {
				TelephonyManager tm = telephony(context);
				String id = subscriber ? tm.getSubscriberId() : tm.getDeviceId();
				return id == null ? "" : id;
			}
		} catch (Exception e) {
			L.e(MobileUtil.ADMOGO, "read phone state err:" + e);
		}
		return "";
	}

	public static String getIDByMAC(Context context) {
		try {
			if (isPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
				String mac = ((WifiManager) context.getApplicationContext().getSystemService(
						Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
				return mac == null ? "" : mac;
			}
		} catch (Exception e) {
			L.e(MobileUtil.ADMOGO, "getIDByMAC err:" + e);
		}
		return "";
	}

	public static String getAndroidId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * The IMEI, or the Android id where the IMEI cannot be read.
	 */
	public static String getDeviceID(Context context) {
		String imei = getImei(context);
		return TextUtils.isEmpty(imei) ? getAndroidId(context) : imei;
	}

	/**
	 * "1" wifi, "2" 2G, "3" 3G, "4" 4G, "0" none or unknown.
	 */
	public static String getS2sNetworkType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null) {
			return "0";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "1";
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return "2";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "4";
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			return "0";
		default:
			return "3";
		}
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String getApplicationName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * The last known position as "latitude longitude", from GPS or else the network.
	 */
	public static String getLocationFromGPSOrNET(Activity activity) {
		try {
			LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
			Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (location != null) {
				return location.getLatitude() + " " + location.getLongitude();
			}
		} catch (Exception e) {
			L.e(MobileUtil.ADMOGO, "getLocationFromGPSOrNET err:" + e);
		}
		return "";
	}

	public static boolean IsCanUseSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getSDcardPath() {
		return IsCanUseSdCard() ? Environment.getExternalStorageDirectory().getPath() : "";
	}

	private static GsmCellLocation cellLocation(Context context) {
		try {
			return (GsmCellLocation) telephony(context).getCellLocation();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getLac(Context context) {
		GsmCellLocation cell = cellLocation(context);
		return cell == null ? "" : String.valueOf(cell.getLac());
	}

	public static String getCell(Context context) {
		GsmCellLocation cell = cellLocation(context);
		return cell == null ? "" : String.valueOf(cell.getCid());
	}

	/**
	 * 1 in landscape, 0 otherwise.
	 */
	public static int getScreenOrientation(Context context) {
		return context.getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
	}

	public static boolean isTabletDevice(Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * This install's own device id: made once at random and kept in the SDK's preferences.
	 */
	public static synchronized String getUtdid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("mogo_utdid", Context.MODE_PRIVATE);
		String utdid = prefs.getString("utdid", null);
		if (utdid == null) {
			utdid = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("utdid", utdid).commit();
		}
		return utdid;
	}

	/**
	 * The screen's size in pixels, "width*height".
	 */
	public static String getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels + "*" + metrics.heightPixels;
	}

	/**
	 * The device's first IPv4 address that is not the loopback one, or "".
	 */
	public static String getIpAddress() {
		try {
			for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(network.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			L.e(MobileUtil.ADMOGO, "getIpAddress err:" + e);
		}
		return "";
	}

	/**
	 * 2 for a tablet, 1 for a phone.
	 */
	public static int getPremiumDeviceType(Context context) {
		return isTabletDevice(context) ? 2 : 1;
	}

	/**
	 * The language and country, such as "zh-cn".
	 */
	public static String getPremiumLanguage() {
		Locale locale = Locale.getDefault();
		return (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase(Locale.US);
	}

	/**
	 * "wifi", "2g", "3g", "4g", or "unknown".
	 */
	public static String getPremiumNetworkType(Context context) {
		String type = getS2sNetworkType(context);
		return "1".equals(type) ? "wifi" : "0".equals(type) ? "unknown" : type + "g";
	}

	/**
	 * The web view's user agent, or the system's HTTP agent; never null.
	 */
	public static String getUserAgent(Context context) {
		try {
			return WebSettings.getDefaultUserAgent(context);
		} catch (Exception e) {
			return System.getProperty("http.agent", "");
		}
	}

	/**
	 * "2" on Wi-Fi, else "1".
	 */
	public static String getNetworkType(Context context) {
		return "1".equals(getS2sNetworkType(context)) ? "2" : "1";
	}

	/**
	 * The SSIDs of the Wi-Fi networks the device knows, joined with ","; "" when none can be read.
	 */
	public static String getConnectWifis(Context context) {
		StringBuilder ssids = new StringBuilder();
		try {
			if (isPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
				WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				for (WifiConfiguration network : wifi.getConfiguredNetworks()) {
					ssids.append(ssids.length() == 0 ? "" : ",").append(network.SSID.replace("\"", ""));
				}
			}
		} catch (Exception e) {
			L.e(MobileUtil.ADMOGO, "getConnectWifis err:" + e);
		}
		return ssids.toString();
	}

	/**
	 * The mobile country code of the network operator, or "".
	 */
	public static String getMccInfo(Context context) {
		String operator = telephony(context).getNetworkOperator();
		return operator == null || operator.length() < 3 ? "" : operator.substring(0, 3);
	}

	/**
	 * The mobile network code of the network operator, or "".
	 */
	public static String getMncInfo(Context context) {
		String operator = telephony(context).getNetworkOperator();
		return operator == null || operator.length() < 4 ? "" : operator.substring(3);
	}

	/**
	 * The language and country, such as "zh_CN".
	 */
	public static String getLanguageCountry() {
		return Locale.getDefault().toString();
	}
}
