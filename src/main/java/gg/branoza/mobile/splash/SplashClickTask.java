package gg.branoza.mobile.splash;

import android.content.Context;

import gg.branoza.mobile.model.obj.Ration;

/**
 * Reports the first click on a shown splash ad.
 */
class SplashClickTask implements Runnable {
	private final MobileSplashCore core;
	private final Ration ration;
	private final Context context;

	SplashClickTask(MobileSplashCore core, Ration ration, Context context) {
		this.core = core;
		this.ration = ration;
		this.context = context;
	}

	@Override
	public void run() {
		core.reportClick(ration, context);
	}
}
