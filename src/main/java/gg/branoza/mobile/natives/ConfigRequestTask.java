package gg.branoza.mobile.natives;

import android.app.Activity;

import gg.branoza.mobile.controller.MobileNetWorkHelper;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigParser;
import gg.branoza.mobile.natives.config.MobileNativeConfigData;
import gg.branoza.mobile.natives.config.MobileNativeConfigListener;
import gg.branoza.mobile.natives.util.DeviceIdentity;
import gg.branoza.mobile.natives.util.MobileRequestDomain;
import gg.branoza.mobile.natives.util.MobileUtil;
import gg.branoza.mobile.util.L;

/**
 * Fetches the native-ad config of the app id (ad type 208) and hands it to the listener on the
 * native ad's handler thread. Without a config (no answer, or the server does not know the app
 * id) the listener is not called, and loads stay pending.
 */
class ConfigRequestTask implements Runnable {

	static final int AD_TYPE = 208;

	private final MobileNative mobileNative;
	private final Activity activity;
	private final String appId;
	private final MobileNativeConfigListener listener;

	ConfigRequestTask(MobileNative mobileNative, Activity activity, String appId, MobileNativeConfigListener listener) {
		this.mobileNative = mobileNative;
		this.activity = activity;
		this.appId = appId;
		this.listener = listener;
	}

	@Override
	public void run() {
		String url = "http://cfg." + MobileRequestDomain.getDomainPrefix() + MobileRequestDomain.getRandomDomain()
				+ String.format(MobileRequestDomain.configUrlFormat, appId, AD_TYPE, 340,
						DeviceIdentity.getCountryCode(activity));
		final MobileNativeConfigData configData = MobileConfigParser.parse(
				new MobileNetWorkHelper().getContentByGetType(url), MobileNativeConfigData.class);
		if (configData == null) {
			L.e(MobileUtil.ADMOGO, "no native config for " + appId);
			return;
		}
		mobileNative.handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onConfigData(configData);
			}
		});
	}
}
