package gg.branoza.mobile.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import java.util.Locale;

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
}
