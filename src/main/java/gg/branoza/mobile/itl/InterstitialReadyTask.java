package gg.branoza.mobile.itl;

import android.app.Activity;

import gg.branoza.mobile.util.RepeatCheck;

/**
 * Work after the config has arrived: reports the promoted apps that are now installed.
 */
class InterstitialReadyTask implements Runnable {
	private final MobileInterstitial interstitial;

	InterstitialReadyTask(MobileInterstitial interstitial) {
		this.interstitial = interstitial;
	}

	@Override
	public void run() {
		Activity activity = interstitial.getActivityReference().get();
		if (activity != null) {
			RepeatCheck.reportInstalledApps(activity);
		}
	}
}
