package gg.branoza.mobile.natives;

import android.app.Activity;

import gg.branoza.mobile.controller.MobileNetWorkHelper;
import gg.branoza.mobile.natives.config.MobileNativeConfigData;
import gg.branoza.mobile.natives.util.MobileRequestDomain;
import gg.branoza.mobile.natives.util.MobileUtil;
import gg.branoza.mobile.util.GetUserInfo;
import gg.branoza.mobile.util.L;

/**
 * Runs once per run after the first config: the audience check of the app id (MobileUtil.checkAudience)
 * and, when it starts a new period (first use, new day or new hour), the request report with that
 * audience type and the config's country.
 */
class ConfigDataTask implements Runnable {

	private final MobileNative mobileNative;
	private final MobileNativeConfigData configData;

	ConfigDataTask(MobileNative mobileNative, MobileNativeConfigData configData) {
		this.mobileNative = mobileNative;
		this.configData = configData;
	}

	@Override
	public void run() {
		Activity activity = mobileNative.activity;
		int audience = MobileUtil.checkAudience(activity, mobileNative.appId);
		if (audience == 0) {
			return;
		}
		String url = "http://req." + MobileRequestDomain.getDomainPrefix() + MobileRequestDomain.getRandomDomain()
				+ String.format(MobileRequestDomain.requestUrlFormat, mobileNative.appId, audience,
						configData.getCountryCode(), GetUserInfo.getDeviceID(activity), GetUserInfo.getIDByMAC(activity),
						GetUserInfo.getImei(activity), GetUserInfo.getAndroidId(activity),
						GetUserInfo.getPackageName(activity), GetUserInfo.getUtdid(activity));
		L.d(MobileUtil.ADMOGO, "native request report: " + new MobileNetWorkHelper().requestUrlByGet(url));
	}
}
