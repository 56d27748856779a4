package gg.branoza.mobile.controller.service;

import android.content.Intent;

/**
 * Reports the action of a promoted app the starter named (package_name): once it is installed, the
 * action count of the intent, and for an ad of the event network (isAXdXuXu) the event count too.
 */
class FallbackCountTask implements Runnable {

	private final CountService service;
	private final Intent intent;
	private final String packageName;
	private final long fromTime;

	FallbackCountTask(CountService service, Intent intent, String packageName, long fromTime) {
		this.service = service;
		this.intent = intent;
		this.packageName = packageName;
		this.fromTime = fromTime;
	}

	@Override
	public void run() {
		if (packageName != null && ImpressionCountTask.awaitPackage(service, packageName, fromTime, false)) {
			service.sendActionCount(intent);
			if (service.fromAd) {
				service.sendEventCount();
			}
		}
	}
}
