package gg.branoza.mobile.splash;

import android.app.Activity;

import gg.branoza.mobile.util.RepeatCheck;

/**
 * Work after the first config of the process: reports the promoted apps now installed.
 */
class SplashReadyTask implements Runnable {
	private final MobileSplash splash;

	SplashReadyTask(MobileSplash splash) {
		this.splash = splash;
	}

	@Override
	public void run() {
		Activity activity = splash.getActivityReference().get();
		if (activity != null) {
			RepeatCheck.reportInstalledApps(activity);
		}
	}
}
