package gg.branoza.mobile.natives.service;

import android.app.ActivityManager;

import java.util.List;

/**
 * Calls the ad's redirect URL once the promoted package, installed since the click, is running
 * (it has been opened); it looks as often and as long as InstallUrlTask.
 */
class RedirectUrlTask extends InstallUrlTask {

	RedirectUrlTask(ActService service, String url, String pkg, long pkgTime) {
		super(service, url, pkg, pkgTime);
	}

	@Override
	boolean isDone() {
		if (!super.isDone()) {
			return false;
		}
		List<ActivityManager.RunningAppProcessInfo> processes = service.mActivityManager.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (pkg.equals(process.processName)) {
					return true;
				}
			}
		}
		return false;
	}
}
