package gg.branoza.mobile.av;

import java.util.TimerTask;

/**
 * Completes the click on the UI thread when the landing page has not finished two seconds after
 * opening.
 */
class DelayedCloseTask extends TimerTask {
	private final MobileWebView activity;

	DelayedCloseTask(MobileWebView activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(activity::notifyPageComplete);
	}
}
