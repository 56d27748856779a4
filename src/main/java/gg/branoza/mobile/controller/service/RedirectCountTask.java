package gg.branoza.mobile.controller.service;

/**
 * Reports the first run of a promoted app: once its process is running, a GET of the redirect url.
 */
class RedirectCountTask implements Runnable {

	private final CountService service;
	private final String rurl;
	private final String pkg;
	private final long fromTime;

	RedirectCountTask(CountService service, String rurl, String pkg, long fromTime) {
		this.service = service;
		this.rurl = rurl;
		this.pkg = pkg;
		this.fromTime = fromTime;
	}

	@Override
	public void run() {
		if (ImpressionCountTask.awaitPackage(service, pkg, fromTime, true)) {
			ImpressionCountTask.send(rurl);
		}
	}
}
