package gg.branoza.mobile.itl;

import android.app.Activity;

import gg.branoza.mobile.util.MobileScreenCalc;
import gg.branoza.mobile.util.MobileTargeting;
import gg.branoza.mobile.util.MobileUtilTool;

/**
 * The interstitial's start-up report off the main thread: the audience report of the app id, with
 * the screen as the ad size and the full-screen size code.
 */
class InterstitialBackgroundTask implements Runnable {
	private final String appId;
	private final Activity activity;

	InterstitialBackgroundTask(MobileInterstitial interstitial, String appId, Activity activity) {
		this.appId = appId;
		this.activity = activity;
	}

	@Override
	public void run() {
		int[] size = MobileScreenCalc.getWidthAndHeight(activity);
		MobileUtilTool.sendAudienceReport(activity, appId, size[0], size[1], MobileTargeting.FULLSCREEN_AD);
	}
}
