package gg.branoza.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileUtil {

	public static final String VER = "1.6.5";
	public static final String ADMOGO = "AdsMOGO SDK";
	public static List<String> pendingList = new ArrayList<String>();

	public static boolean enabledByDefault = true;
	/**
	 * 是否已经执行过请求位置信息的请求
	 */
	public static boolean locationRequested = false;

	public static boolean isAdwoSplashSD = false;
	
	public static boolean secondaryEnabled = true;
	
	/**
	 * CPA服务状态
	 */ 
	public static String cpaServiceState = "0";

	/**
	 * 构建初始化广告视图的js调用，包含广告参数和设备信息
	 * 
	 * @param context
	 * @param supportEvents
	 * @param adType
	 * @param adMaterialType
	 * @param adMaterialNid
	 * @param appId
	 * @param countryCode
	 * @param thirdImpUrl
	 * @param thirdClickUrl
	 * @param adHeight
	 * @param adWidth
	 * @return
	 */
	public static String buildInitScript(Context context,
			String supportEvents, int adType, String requestUrl,
			String implementUrl, String clickUrl, String s2sClickUrl,
			String nidAndType, String adMaterialType, String adMaterialNid,
			String appId, String countryCode, JSONArray thirdImpUrl,
			JSONArray thirdClickUrl, String adWidth, String adHeight,
			String cType) {
		final String OPPORTUNITY_URL = "/ins/chnc/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s&utdid=%s%s";
		final String OPPORTUNITY_VER = "1.0";
		final int OPPORTUNITY_OS = 2;
		final int OPPORTUNITY_SDK_VERSION = 340;
		JSONObject script = new JSONObject();
		try {
			script.put("supportEvents", "[" + supportEvents + "]");
			script.put("version", OPPORTUNITY_VER);
			script.put("os", OPPORTUNITY_OS);
			script.put("adType", adType);
			script.put("cType", cType);
			script.put("requestUrl", requestUrl);
			script.put("implementUrl", implementUrl);
			script.put("clickUrl", clickUrl);
			script.put("s2sClickUrl", s2sClickUrl);
			script.put("nidAndType", nidAndType);
			script.put("adMaterialType", adMaterialType);
			script.put("adMaterialNid", adMaterialNid);
			script.put("sdkVersion", OPPORTUNITY_SDK_VERSION);
			script.put("appId", appId);
			script.put("uuid", GetUserInfo.getDeviceID(context));
			script.put("countryCode", countryCode);
			script.put("opportunityUrl", OPPORTUNITY_URL);
			script.put("thirdImpUrl", thirdImpUrl);
			script.put("thirdClickUrl", thirdClickUrl);

			script.put("imei", GetUserInfo.getImei(context));
			script.put("mac", GetUserInfo.getIDByMAC(context));
			script.put("networkType", GetUserInfo.getS2sNetworkType(context));
			script.put("language", GetUserInfo.getLanguage());
			script.put("appName", GetUserInfo.getApplicationName(context));
			script.put("appPackageName", GetUserInfo.getPackageName(context));
			script.put("adWidth", adWidth);
			script.put("adHeight", adHeight);
			script.put("imsi", GetUserInfo.getImsi(context));
			// gps location
			String gpsLoc = GetUserInfo.getLocationFromGPSOrNET((Activity) context);
			String[] gpsLoc_splited = gpsLoc.split(" ");
			if (gpsLoc_splited.length > 1) {
				script.put("latitude", gpsLoc_splited[0]);
				script.put("longitude", gpsLoc_splited[1]);
			} else {
				script.put("latitude", "");
				script.put("longitude", "");
			}
			script.put("androidId",
					GetUserInfo.getAndroidId(context));
			script.put(
					"sdCardState",
					GetUserInfo.IsCanUseSdCard() ? 1
							: 2);
			script.put("lac", GetUserInfo.getLac(context));
			script.put("cell", GetUserInfo.getCell(context));
			DisplayMetrics density = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(density);
			script.put("density", String.valueOf(density.density));
			script.put(
					"screenOrientation",
					GetUserInfo.getScreenOrientation(context) == 1 ? 2
							: 1);
			
			script.put("cpaServiceState ", Integer.parseInt(cpaServiceState));
			
			if (!GetUserInfo.isTabletDevice(context)) {
				script.put("deviceSizeState", 1);
			} else {
				script.put("deviceSizeState", 2);
			}
			String IMSI_Province_ID = "";
			String IMSI_Ope_ID = GetUserInfo.getImsi(context);
			if (IMSI_Ope_ID.startsWith("46000")
					|| IMSI_Ope_ID.startsWith("46002")) {
				IMSI_Province_ID = "46000";
			} else if (IMSI_Ope_ID.startsWith("46001")) {
				IMSI_Province_ID = "46001";
			} else if (IMSI_Ope_ID.startsWith("46003")) {
				IMSI_Province_ID = "46003";
			}
			script.put("operators", IMSI_Province_ID);

			try {
				script.put("model",
						URLEncoder.encode(
								android.os.Build.MODEL, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				script.put("model",
						android.os.Build.MODEL);
			}
			script.put("oSVersion",
					"Android_" + android.os.Build.VERSION.RELEASE);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(displayMetrics);
			script.put("screenHeight",
					String.valueOf(displayMetrics.heightPixels));
			script.put("screenWidth",
					String.valueOf(displayMetrics.widthPixels));
			try {
				script.put("manufacturers", URLEncoder.encode(android.os.Build.MANUFACTURER, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				script.put("manufacturers", android.os.Build.MANUFACTURER);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String customAdStr = "javascript:adsMogoViewJs.init('"
				+ script.toString().replace("\\", "\\\\").replace("'", "\\'") + "');";
		return customAdStr;
	}

	/**
	 * 将map中非空的值以逗号连接，并把'|'替换为'_'
	 * 
	 * @param map
	 * @return
	 */
	public static String joinValues(HashMap<String, String> map) {
		StringBuffer buffer = new StringBuffer();
		Set<String> keys = map.keySet();
		int index = 0;
		for (Object key : keys) {
			String pn = map.get(key);
			if (TextUtils.isEmpty(pn)) {
				continue;
			}
			if (index == 0) {
				buffer.append(pn);
			} else {
				buffer.append("," + pn);
			}
			index++;
		}
		return buffer.toString().replaceAll("\\|", "_");
	}

	/**
	 * 请求位置更新信息
	 * 
	 * @param context
	 * @param handler
	 */
	public static void requestLocationUpdates(Context context, Handler handler,
			MobileConfigCenter mobileConfigCenter) {
		L.i(ADMOGO, "requestLocationUpdates isRequestLon:"
				+ locationRequested);
		if (context == null || locationRequested || mobileConfigCenter == null) {
			L.e(ADMOGO, "context is null or isRequestLon is ture");
			return;
		}
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if (handler == null || locationManager == null) {
			return;
		} else {
			handler.post(new LocationRequestTask(locationManager,
					mobileConfigCenter));
		}
	}

	/**
	 * [SDK广告视图<->底层容器]的事件传递
	 * 
	 * @param mWebView
	 * @param eventJson
	 */
	public static void sendEventToWebView(WebView mWebView,
			JSONObject eventJson, boolean view_ready) {
		if (view_ready) {
			String customAdStr = "javascript:adsMogoViewJs.eventReceiver('"
					+ eventJson.toString() + "');";
			L.e(ADMOGO, "事件触发时SDK发送  " + customAdStr);
			mWebView.loadUrl(customAdStr);
		}
	}

	/**
	 * 设备加速传感器检测
	 * 
	 * @param context
	 * @return
	 */
	public static boolean hasAccelerometer(Activity context) {
		SensorManager sm = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		boolean ex = false;
		if (sm != null) {
			Sensor accelerometerSensor = sm
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			ex = (accelerometerSensor != null);
		}
		return ex;
	}

	public static String getImpUrl() {
		String requestImpUrl = "http://imp." + MobileRequestDomain.getSecondDomain() + ((MobileRequestDomain
				.getThirdDomains().get(Math.abs(new Random().nextInt())
				% MobileRequestDomain.getThirdDomains().size())))
				+ MobileRequestDomain.js_urlStat;
		return requestImpUrl;
	}

	public static String getClickUrl() {
		String requestImpUrl = "http://imp." + MobileRequestDomain.getSecondDomain()
				+ MobileRequestDomain.getThirdDomains().get(
						Math.abs(new Random().nextInt())
								% MobileRequestDomain.getThirdDomains().size())
				+ MobileRequestDomain.js_urlClick;
		return requestImpUrl;
	}

}
