package gg.branoza.mobile.itl;

import gg.branoza.mobile.model.obj.Ration;

/**
 * Builds and starts the adapter of a ration on the interstitial's handler thread.
 */
class AdapterRequestRunnable implements Runnable {
	private final MobileInterstitialCore core;
	private final Ration ration;

	AdapterRequestRunnable(MobileInterstitialCore core, Ration ration) {
		this.core = core;
		this.ration = ration;
	}

	@Override
	public void run() {
		MobileInterstitialCore.buildAndRequestAdapter(core, ration);
	}
}
