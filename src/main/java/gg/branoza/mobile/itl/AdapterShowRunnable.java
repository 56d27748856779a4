package gg.branoza.mobile.itl;

import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.util.MobileTargeting;

/**
 * Shows a loaded adapter: a video (ad type 8) is started, any other interstitial is shown.
 */
class AdapterShowRunnable implements Runnable {
	private final MobileInterstitialCore core;
	private final MobileAdapter adapter;

	AdapterShowRunnable(MobileInterstitialCore core, MobileAdapter adapter) {
		this.core = core;
		this.adapter = adapter;
	}

	@Override
	public void run() {
		MobileConfigCenter configCenter = core.interstitial.getMobileConfigCenter();
		if (configCenter != null && configCenter.getAdType() == MobileTargeting.GETINFO_VIDEO_AD) {
			adapter.startVideo();
		} else {
			adapter.showInterstitialAd();
		}
	}
}
