package gg.branoza.mobile.av;

/**
 * Asks the landing page's handler to pass the ad data on; the message runs after onCreate has
 * built the web view.
 */
class LoadThread extends Thread {
	private final MobileWebView activity;

	LoadThread(MobileWebView activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(0);
	}
}
