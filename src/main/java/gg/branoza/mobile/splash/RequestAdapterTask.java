package gg.branoza.mobile.splash;

import gg.branoza.mobile.model.obj.Ration;

/**
 * Builds and starts the adapter of a ration on the splash's handler thread.
 */
class RequestAdapterTask implements Runnable {
	private final MobileSplashCore core;
	private final Ration ration;

	RequestAdapterTask(MobileSplashCore core, Ration ration) {
		this.core = core;
		this.ration = ration;
	}

	@Override
	public void run() {
		MobileSplashCore.buildAndRequestAdapter(core, ration);
	}
}
