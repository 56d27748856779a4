package gg.branoza.mobile.av;

import android.app.Activity;

import gg.branoza.mobile.util.MobileUtilTool;

/**
 * The banner's start-up reports, off the main thread: the promoted apps now installed
 * (MobileLayout.loadInstalledApps), and the audience report with the ad size and its size code (1,
 * 10 custom, 15 custom banner).
 */
class InitThread implements Runnable {

	private final MobileLayout layout;
	private final String appId;
	private final Activity activity;
	private final int width;
	private final int height;
	private final int sizeCode;

	InitThread(MobileLayout layout, String appId, Activity activity, int width, int height, int sizeCode) {
		this.layout = layout;
		this.appId = appId;
		this.activity = activity;
		this.width = width;
		this.height = height;
		this.sizeCode = sizeCode;
	}

	@Override
	public void run() {
		MobileLayout.loadInstalledApps(layout);
		MobileUtilTool.sendAudienceReport(activity, appId, width, height, sizeCode);
	}
}
