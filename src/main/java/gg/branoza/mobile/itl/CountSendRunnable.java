package gg.branoza.mobile.itl;

import android.content.Context;

import gg.branoza.mobile.util.L;

/**
 * Sends one interstitial count report on its own thread. A failed report is logged, so it never
 * ends the app.
 */
class CountSendRunnable implements Runnable {
	private final MobileInterstitialCount count;
	private final Context context;

	CountSendRunnable(MobileInterstitialCore core, MobileInterstitialCount count, Context context) {
		this.count = count;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			new MobileInterstitialCountService().reportStatus(count, context);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "interstitial count err:" + e);
		}
	}
}
