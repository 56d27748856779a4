/*
 * Shared base for the network's API adapters. It gathers device, screen, network, operator and
 * location data into a JSON request, encrypts it with DES in CBC mode, Base64-encodes it, posts it
 * as a form field and decrypts the answer into htmlContent. fetchAd ties these steps together. It
 * must run after a subclass's handle has set activity, configCenter, userAgent and density, since
 * getRequestParams reads all of them. Both directions use the same key bytes and the desIv array,
 * so request and response must agree on them.
 */
package gg.branoza.mobile.adp.a2;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.encryption.RenrenBase64;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.util.GetUserInfo;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileScreenCalc;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 人人基类adapter
 *
 */
public class RenrenSuperAdapter extends MobileAdapter {
	protected MobileConfigInterface configInterface;
	protected MobileConfigCenter configCenter;
	protected double density;
	protected String userAgent, htmlContent;
	private int width, height;
	/**
	 * Eight bytes, the DES block size that the CBC IV must match; encryptDes and decryptDes share
	 * it.
	 */
	private byte[] desIv = { (byte) 0xB9, (byte) 0xAB, (byte) 0xD8, 0x42,
			0x66, 0x45, (byte) 0xF3, 0x13 };
	protected Activity activity;

	public RenrenSuperAdapter(MobileConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public void handle() {
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {

	}

	/**
	 * Reads a hidden system property through reflection, with "unknown" as the property's default;
	 * any reflection failure leaves the empty string.
	 */
	private static String getSerialNumber() {
		String ret = "";
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			ret = (String) (get.invoke(c, "ro.serialno", "unknown"));
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Returns the input unchanged if UTF-8 is unsupported, so callers always get a string back for
	 * non-null input.
	 */
	private static String urlEncode(String s) {
		try {
			return URLEncoder.encode(s, "utf-8");
		} catch (UnsupportedEncodingException e) {

		}
		return s;
	}

	/**
	 * A throwaway WebView is created only to read the platform's default user agent, which is
	 * URL-encoded for use in requests.
	 */
	protected final String getUserAgent(Context context) {
		WebView browser = new WebView(context);
		return urlEncode(browser.getSettings().getUserAgentString());
	}

	/**
	 * Null input or any cipher failure yields null. DESKeySpec uses the first eight key bytes and
	 * throws if there are fewer.
	 */
	private byte[] encryptDes(byte[] encryptPlain, byte[] encryptKey) {
		byte[] encryptedData = null;
		if (encryptPlain == null || encryptKey == null) {
		} else {
			try {
				DESKeySpec desKeySpec = new DESKeySpec(encryptKey);
				SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
				SecretKey key;
				key = skf.generateSecret(desKeySpec);
				IvParameterSpec iv = new IvParameterSpec(desIv);
				Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
				cipher.init(Cipher.ENCRYPT_MODE, key, iv);
				encryptedData = cipher.doFinal(encryptPlain);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return encryptedData;
	}

	/**
	 * Mirror of encryptDes with the same IV; returns null on null input, a wrong key or bad
	 * padding.
	 */
	private byte[] decryptDes(byte[] encryptedData, byte[] raw) {
		byte[] decryptedText = null;
		if (encryptedData == null || raw == null) {
			return decryptedText;
		}
		try {
			DESKeySpec dks = new DESKeySpec(raw);
			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
			SecretKey deskey;
			deskey = skf.generateSecret(dks);
			IvParameterSpec iv = new IvParameterSpec(desIv);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, deskey, iv);
			decryptedText = cipher.doFinal(encryptedData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptedText;
	}

	private static int getMobileOperator(Context context) {
		int operator = 4;
		try {
			// Maps IMSI prefixes to codes 1, 2 and 3. Any other prefix keeps the default 4, and so
			// does an exception while reading or testing the IMSI, such as a null result.
			String operatorCode = GetUserInfo.getImsi(context);
			if (operatorCode.startsWith("46000")
					|| operatorCode.startsWith("46002"))
				operator = 1;
			else if (operatorCode.startsWith("46001"))
				operator = 2;
			else if (operatorCode.startsWith("46003"))
				operator = 3;
		} catch (Exception e) {

		}
		return operator;
	}

	// 1-wifi 2-2g 3-3g 4-其他
	private static String getNetworkType(Context context) {
		String networkType = "4";
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null) {
				// A type name that is neither mobile nor wifi is returned as reported, not as 4.
				networkType = info.getTypeName();
				if (networkType.equalsIgnoreCase("mobile")) {
					int subType = info.getSubtype();
					switch (subType) {
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_IDEN:
						networkType = "2";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_EHRPD:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						networkType = "3";
						break;
					// LTE is sent as "3", the same code as the 3G subtypes.
					case TelephonyManager.NETWORK_TYPE_LTE:
						networkType = "3";
						break;
					default:
						networkType = "4";
						break;
					}
				} else if (networkType.equalsIgnoreCase("wifi"))
					networkType = "1";
			} else
				networkType = "4";
		} catch (Exception e) {
		}
		return networkType;
	}

	/**
	 * Needs activity, configCenter, userAgent and density set beforehand, and returns null if
	 * building or encrypting the payload throws.
	 */
	protected final String getRequestParams(String publisher, String adzoneId) {
		String landscape = "0";
		String longitude = "0", latitude = "0";
		if (MobileScreenCalc.getScreenIsHorizontal(activity))
			landscape = "1";
		String strLatitudeAndlongitude = configCenter.getLatitudeAndlongitude();
		if (!TextUtils.isEmpty(strLatitudeAndlongitude)) {
			// The stored value is "latitude,longitude": for "12.5,34.25", latitude becomes "12.5"
			// and longitude "34.25". A value without a comma keeps both at "0".
			String[] strs = strLatitudeAndlongitude.split(",");
			if (strs.length > 1) {
				longitude = strs[1];
				latitude = strs[0];
			}
		}
		int[] arrays = MobileScreenCalc.getWidthAndHeight(activity);
		// In landscape the two entries are swapped, so {480, 800} gives width 800 and height 480.
		// With fewer than two entries the fields keep their earlier values, 0 at first.
		if (arrays.length > 1)
			if (landscape.equals("1")) {
				width = arrays[1];
				height = arrays[0];
			} else {
				width = arrays[0];
				height = arrays[1];
			}
		String params = null;
		try {
			JSONObject param = new JSONObject();
			param.put("mac", GetUserInfo.getIDByMAC(activity))
					.put("uniqid", GetUserInfo.getImei(activity))
					.put("sn", getSerialNumber())
					.put("deviceid", GetUserInfo.getImei(activity))
					.put("androidid", GetUserInfo.getAndroidId(activity))
					.put("model", Build.MODEL).put("brand", Build.BRAND)
					.put("osVersion", "Android " + Build.VERSION.RELEASE)
					.put("width", width).put("height", height);
			L.d("AdsMOGO SDK", "density:" + density);
			// Key names such as longtitude are the wire format and must stay as written.
			params = param.put("screen_scale", density).put("landscape", landscape)
					.put("access_type", getNetworkType(activity))
					.put("mobile_operator", getMobileOperator(activity))
					.put("appVersion", "mogo1.5.0")
					.put("longtitude", longitude).put("latitude", latitude)
					.put("t", System.currentTimeMillis())
					.put("publisherid", publisher).put("adzoneid", adzoneId)
					.put("ua", userAgent).toString();
			// The JSON bytes use the platform default charset before DES and Base64; postRequest
			// decodes the reply in the reverse order.
			params = RenrenBase64
					.encode(encryptDes(params.getBytes(), "YOUR_KEY".getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
			L.d("AdsMOGO SDK", "renren api getRequestParams e:"
					+ e.getMessage());
			params = null;
		}
		return params;
	}

	protected final String postRequest(String url,
			ArrayList<NameValuePair> params) {

		String content = null;
		BasicHttpParams httpParameters = new BasicHttpParams();
		// TIMEOUT_TIME applies separately to connecting and to each socket read.
		HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_TIME);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpPost httpPost = new HttpPost(url);
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = httpClient.execute(httpPost);
			// Only a 200 with a non-empty body is decrypted; other statuses, empty bodies and
			// exceptions all return null.
			if (response.getStatusLine().getStatusCode() == 200) {
				String entity = EntityUtils.toString(response.getEntity());
				if (!TextUtils.isEmpty(entity))
					content = new String(decryptDes(
							RenrenBase64.decode(entity), "YOUR_KEY".getBytes()));
			} else
				L.e("AdsMOGO SDK", "renren api StatusCode :"
						+ response.getStatusLine().getStatusCode());
		} catch (Exception e) {
			e.printStackTrace();
			L.e("AdsMOGO SDK", "renren api  err:" + e);
		}
		return content;
	}

	/** The network's ad server. */
	static final String AD_URL = "http://api.ad.renren.com/adapi/fetch";

	/**
	 * Posts the encrypted request of the publisher's ad zone and returns the ad's page that the
	 * encrypted answer holds (kept in htmlContent), or null when there is no ad.
	 */
	protected final String fetchAd(String publisher, String adzoneId) {
		String params = getRequestParams(publisher, adzoneId);
		if (params == null) {
			return null;
		}
		ArrayList<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("data", params));
		// htmlContent is overwritten on every fetch, with null on failure, so a failed fetch
		// clears the previous page.
		htmlContent = postRequest(AD_URL, form);
		// An empty body counts as no ad.
		return TextUtils.isEmpty(htmlContent) ? null : htmlContent;
	}
}
