package gg.branoza.mobile.splash;

import android.app.Activity;
import android.view.ViewGroup;

import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigParser;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileScreenCalc;
import gg.branoza.mobile.util.MobileSplashMode;
import gg.branoza.mobile.util.MobileTargeting;

/**
 * The splash's config fetch ("getInfo", ad type 32): a config centre holding the two containers the
 * adapters draw into, the size and the position (adps 1 full screen, 2 top, 3 bottom), filled with the
 * app's config. Then the owner's ready method runs on its handler; with no config, isSplashNotGetInfo.
 */
class SplashInitTask implements Runnable {
	private final MobileSplash splash;
	private final MobileConfigInterface configInterface;
	private final Activity activity;
	private final String appId;
	private final ViewGroup container;
	private final ViewGroup adContainer;
	private final int width;
	private final int height;
	private final MobileSplashMode splashMode;

	SplashInitTask(MobileSplash splash, MobileConfigInterface configInterface, Activity activity, String appId,
			ViewGroup container, ViewGroup adContainer, int width, int height, MobileSplashMode splashMode) {
		this.splash = splash;
		this.configInterface = configInterface;
		this.activity = activity;
		this.appId = appId;
		this.container = container;
		this.adContainer = adContainer;
		this.width = width;
		this.height = height;
		this.splashMode = splashMode;
	}

	@Override
	public void run() {
		MobileConfigCenter configCenter = new MobileConfigCenter();
		configCenter.setAppid(appId);
		configCenter.setAdType(MobileTargeting.GETINFO_SPLASH_AD);
		configCenter.setAdps(splashMode.ordinal() + 1);
		configCenter.setView(container);
		configCenter.setCustomView(adContainer);
		configCenter.setWidth(width);
		configCenter.setHeight(height);
		configCenter.setPngSize(MobileScreenCalc.getPngSize(activity));
		if (!MobileConfigParser.fetchInto(configCenter)) {
			L.e("AdsMOGO SDK", "splash getInfo failed");
			configInterface.getHandler().post(configInterface::isSplashNotGetInfo);
			return;
		}
		splash.configCenter = configCenter;
		configInterface.getHandler().post(configInterface::isReadyLoadAd);
	}
}
