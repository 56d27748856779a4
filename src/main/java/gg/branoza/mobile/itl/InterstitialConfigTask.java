package gg.branoza.mobile.itl;

import android.view.ViewGroup;

import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigParser;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileScreenCalc;
import gg.branoza.mobile.util.MobileTargeting;

/**
 * Fetches the interstitial's config (ad type 8 for the video template 3, else 128) into its config
 * centre, then calls the owner's ready method on its handler; with no config, isSplashNotGetInfo.
 * A config centre made earlier by setShowMask is kept, so its mask flag stays.
 */
class InterstitialConfigTask implements Runnable {
	private final MobileInterstitial interstitial;
	private final MobileConfigInterface configInterface;
	private final String appId;
	private final boolean isManualRefresh;
	private final int adTemplate;
	private final ViewGroup adWindow;

	InterstitialConfigTask(MobileInterstitial interstitial, MobileConfigInterface configInterface, String appId,
			boolean isManualRefresh, int adTemplate, ViewGroup adWindow) {
		this.interstitial = interstitial;
		this.configInterface = configInterface;
		this.appId = appId;
		this.isManualRefresh = isManualRefresh;
		this.adTemplate = adTemplate;
		this.adWindow = adWindow;
	}

	@Override
	public void run() {
		MobileConfigCenter configCenter = interstitial.configCenter != null ? interstitial.configCenter
				: new MobileConfigCenter();
		configCenter.setAppid(appId);
		configCenter.setAdType(adTemplate == 3 ? MobileTargeting.GETINFO_VIDEO_AD : MobileTargeting.GETINFO_FULLSCREEN_AD);
		configCenter.setManualRefresh(isManualRefresh);
		configCenter.setView(adWindow);
		configCenter.setPngSize(MobileScreenCalc.getPngSize(interstitial.getActivityReference().get()));
		if (!MobileConfigParser.fetchInto(configCenter)) {
			L.e("AdsMOGO SDK", "interstitial getInfo failed");
			configInterface.getHandler().post(configInterface::isSplashNotGetInfo);
			return;
		}
		interstitial.configCenter = configCenter;
		configInterface.getHandler().post(configInterface::isReadyLoadAd);
	}
}
