/*
 * Builds the GET request URL for the public native-ad endpoint, replacing the base adapter's
 * buildRequestUrl while reusing its urlEncode helper and the userAgent field that the base handle
 * method fills. Device, network, screen and location values are gathered, then formatted into a
 * path of type, platform id, app id and ration nid, followed by a long query string. Three extra
 * parameters are added only for the premium network type. Any exception during collection or
 * formatting is logged and becomes a null URL.
 */
package gg.branoza.mobile.natives.adapters.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import gg.branoza.mobile.natives.adapters.MobileNativeAdapter;
import gg.branoza.mobile.natives.config.MobileNativeConfigData;
import gg.branoza.mobile.natives.model.Ration;
import gg.branoza.mobile.natives.service.ActService;
import gg.branoza.mobile.natives.util.DeviceIdentity;
import gg.branoza.mobile.natives.util.MobileRequestDomain;
import gg.branoza.mobile.util.GetUserInfo;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileScreenCalc;

public class MobileNativePublicAdapter extends MobileNativeS2sAdapter {

	public MobileNativePublicAdapter(Ration ration, Activity activity) {
		super(ration, activity);
	}

	/**
	 * Declared final. Unlike the base version, it reads getAppID() directly rather than the cached
	 * appId field, puts the ration nid in the path, and sends no content or adsize parameters.
	 */
	@Override
	protected final String buildRequestUrl(int adNum) {
		try {
			String type = getRation().type + "";
			String anid = GetUserInfo.getAndroidId(activity);// android id
			String m = GetUserInfo.getImei(activity);
			String imsi = GetUserInfo.getImsi(activity);
			String mac = GetUserInfo.getIDByMAC(activity);
			String ip = GetUserInfo.getIpAddress();
			String co = DeviceIdentity.getCountryCode(activity);
			// Carrier is the first five characters of the IMSI: a 15-character IMSI yields its
			// first five, a shorter one is sent whole, and a null IMSI throws and ends in a null
			// URL.
			String ca = imsi.length() > 5 ? imsi.substring(0, 5) : imsi;
			String l = GetUserInfo.getLanguage();
			String mk = MobileNativePublicAdapter.urlEncode(Build.MANUFACTURER);
			String mo = MobileNativePublicAdapter.urlEncode(Build.MODEL);
			String os = "Android";
			String osv = Build.VERSION.RELEASE;
			String ct = GetUserInfo.getS2sNetworkType(activity);
			String devicetype = "2";
			if (GetUserInfo.isTabletDevice(activity)) {
				devicetype = "5";
			}
			MobileNativeConfigData config = getMobileNativeConfigData();
			String loc = "";
			String latitudeAndlongitude;

			// The config value is split on commas and its first two parts are sent swapped, so
			// "30.5,120.1" becomes loc=120.1,30.5. A value without a comma leaves loc empty.
			if (config != null && !TextUtils.isEmpty(latitudeAndlongitude = config.getLatitudeAndlongitude())) {
				String[] strL = latitudeAndlongitude.split(",");
				if (strL.length > 1) {
					loc = strL[1] + "," + strL[0];
				}
			}
			String lac = GetUserInfo.getLac(activity);
			String cellularid = GetUserInfo.getCell(activity);

			boolean isCanUseSD = GetUserInfo.IsCanUseSdCard();
			String sd = "0";
			if(isCanUseSD) {
				sd = "1";
			} 
			float fDensity = (float) MobileScreenCalc.getDensity(activity);
			String density = "" + fDensity;
			String uuid = GetUserInfo.getDeviceID(activity);
			
			//获取屏幕宽高
			String width = "";
			String height = "";
			int[] wh = MobileScreenCalc.getWidthAndHeight(activity);
			
			// width takes wh[1] and height wh[0], and the format call passes height into sw and
			// width into sh. The result is sw=wh[0] and sh=wh[1].
			if(wh.length>1) {
				width = wh[1] + "";
				height = wh[0] + "";
			} else {
				width = "";
				height = "";
			}
			//屏幕方向
			String orientation = "1";
			boolean horizontal = MobileScreenCalc.getScreenIsHorizontal(activity);
			
			if(horizontal) {
				orientation = "2";
			}
			
			//包名
			String pkg = GetUserInfo.getPackageName(activity);
			
			String sdkPlatformId = "340";
			String format = "J";
			
			String utdid = GetUserInfo.getUtdid(activity);
			
			Intent intent = new Intent(activity, ActService.class);
			PackageManager manager = activity.getPackageManager();
			boolean actServiceDeclared = (manager.resolveService(intent, 0) != null);
			// The host is "cus." plus the domain prefix, followed by whatever getRandomDomain
			// returns, so it can differ between calls.
			String subDomain = "cus." + MobileRequestDomain.getDomainPrefix();
			
			String d = MobileRequestDomain.getRandomDomain();
			
			String s;
			
			
			// In both branches, String.format fills placeholders purely by position, so each
			// argument list must stay in step with its own format string.
			if (getRation().type == MobileNativeAdapter.NETWORK_TYPE_PREMIUMAD) {
				String ipb = GetUserInfo.getPremiumDeviceType(activity) + "";
				String lan = GetUserInfo.getPremiumLanguage();
				String cn = GetUserInfo.getPremiumNetworkType(activity);
				String formatString = "";
				formatString = "/native/%s/%s/%s/%s?ad_num=%s&uuid=%s&mac=%s&imei=%s&anid=%s&imsi=%s&ua=%s&ip=%s&country=%s&carrier=%s&language=%s&make=%s&"
				+ "model=%s&os=%s&osv=%s&connectiontype=%s&devicetype=%s&loc=%s&lac=%s&cellularid=%s&sd=%s&density=%s&sw=%s&sh=%s&orientation=%s&pkg=%s&format=%s&act=%s&ipb=%s&lan=%s&np=%s&utdid=%s";
				s = String.format("http://" + subDomain + d + formatString, type,
						sdkPlatformId, getAppID(), getRation().nid, adNum, uuid, mac, m, anid, imsi, userAgent,
						ip, co, ca, l, mk, mo, os, osv, ct, devicetype, loc,
						lac, cellularid, sd, density, height, width,
						orientation, pkg, format, actServiceDeclared, ipb, lan, cn, utdid);
			} else {
				String formatString = "";
				formatString = "/native/%s/%s/%s/%s?ad_num=%s&uuid=%s&mac=%s&imei=%s&anid=%s&imsi=%s&ua=%s&ip=%s&country=%s&carrier=%s&language=%s&make=%s&"
				+ "model=%s&os=%s&osv=%s&connectiontype=%s&devicetype=%s&loc=%s&lac=%s&cellularid=%s&sd=%s&density=%s&sw=%s&sh=%s&orientation=%s&pkg=%s&format=%s&act=%s&utdid=%s";
				s = String.format("http://" + subDomain + d + formatString, type,
						sdkPlatformId, getAppID(), getRation().nid, adNum, uuid, mac, m, anid, imsi, userAgent,
						ip, co, ca, l, mk, mo, os, osv, ct, devicetype, loc,
						lac, cellularid, sd, density, height, width,
						orientation, pkg, format, actServiceDeclared, utdid);
			}

			return s;
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "getRequestUtl err:" + e);
			return null;
		}

	}

}
