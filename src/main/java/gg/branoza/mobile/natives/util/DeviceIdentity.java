package gg.branoza.mobile.natives.util;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The device's country for the country= parameter of the native ad requests.
 */
public class DeviceIdentity {

	/**
	 * The SIM's country, else the device locale's, upper case ("CN", "US"); empty when neither is known.
	 */
	public static String getCountryCode(Activity activity) {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		String country = tm == null ? null : tm.getSimCountryIso();
		if (TextUtils.isEmpty(country)) {
			country = Locale.getDefault().getCountry();
		}
		return country.toUpperCase(Locale.US);
	}
}
