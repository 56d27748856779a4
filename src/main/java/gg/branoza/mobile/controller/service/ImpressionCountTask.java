package gg.branoza.mobile.controller.service;

import android.app.ActivityManager;
import android.content.pm.PackageManager;

import gg.branoza.mobile.controller.MobileNetWorkHelper;
import gg.branoza.mobile.util.L;

/**
 * Reports the install of a promoted app: once the package is installed (at or after fromTime), a
 * GET of the install url. It checks every 10 s for up to 30 minutes.
 */
class ImpressionCountTask implements Runnable {

	static final long CHECK_EVERY = 10 * 1000L;
	static final long CHECK_FOR = 30 * 60 * 1000L;

	private final CountService service;
	private final String iurl;
	private final String pkg;
	private final long fromTime;

	ImpressionCountTask(CountService service, String iurl, String pkg, long fromTime) {
		this.service = service;
		this.iurl = iurl;
		this.pkg = pkg;
		this.fromTime = fromTime;
	}

	@Override
	public void run() {
		if (awaitPackage(service, pkg, fromTime, false)) {
			send(iurl);
		}
	}

	/** Waits until the package is installed (running false) or running (true); false when the time runs out. */
	static boolean awaitPackage(CountService service, String pkg, long fromTime, boolean running) {
		for (long waited = 0; waited <= CHECK_FOR; waited += CHECK_EVERY) {
			if (running ? isRunning(service, pkg) : isInstalled(service, pkg, fromTime)) {
				return true;
			}
			try {
				Thread.sleep(CHECK_EVERY);
			} catch (InterruptedException e) {
				return false;
			}
		}
		L.w("ExampleCo Kit", pkg + " not seen in time");
		return false;
	}

	private static boolean isInstalled(CountService service, String pkg, long fromTime) {
		try {
			return service.packageManager.getPackageInfo(pkg, 0).firstInstallTime >= fromTime;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static boolean isRunning(CountService service, String pkg) {
		if (service.activityManager.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo process : service.activityManager.getRunningAppProcesses()) {
				if (pkg.equals(process.processName)) {
					return true;
				}
			}
		}
		return false;
	}

	static void send(String url) {
		L.i("ExampleCo Kit", "count " + url + " code:" + new MobileNetWorkHelper().getStatusCodeByGetType(url, null));
	}
}
