package gg.branoza.mobile.natives.service;

import android.content.pm.PackageManager;

import gg.branoza.mobile.controller.MobileNetWorkHelper;
import gg.branoza.mobile.natives.util.MobileUtil;
import gg.branoza.mobile.util.L;

/**
 * Waits until the promoted package has been installed since its ad was clicked (pkgTime), then
 * calls the ad's install URL once. It looks every CHECK_INTERVAL ms, at most CHECKS times.
 */
class InstallUrlTask implements Runnable {

	static final long CHECK_INTERVAL = 10 * 1000L;
	static final int CHECKS = 180;

	final ActService service;
	private final String url;
	final String pkg;
	private final long pkgTime;

	InstallUrlTask(ActService service, String url, String pkg, long pkgTime) {
		this.service = service;
		this.url = url;
		this.pkg = pkg;
		this.pkgTime = pkgTime;
	}

	@Override
	public void run() {
		try {
			for (int i = 0; i < CHECKS; i++) {
				if (isDone()) {
					int status = new MobileNetWorkHelper().requestUrlByGet(url);
					L.d(MobileUtil.ADMOGO, "act " + pkg + " " + url + ": " + status);
					return;
				}
				Thread.sleep(CHECK_INTERVAL);
			}
		} catch (InterruptedException e) {
			L.e(MobileUtil.ADMOGO, "act " + pkg + " interrupted");
		}
	}

	/** Whether the URL is due: the package is installed, and not before the click. */
	boolean isDone() {
		try {
			return service.mPackageManager.getPackageInfo(pkg, 0).firstInstallTime >= pkgTime;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
