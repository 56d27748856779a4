package gg.branoza.mobile.adp;

import java.util.TimerTask;

/**
 * Closes a custom event interstitial that has stayed open for the longest display time.
 */
class CloseTimeoutTask extends TimerTask {

	private final MobileInterstitialCustomEventPlatformAdapter adapter;

	CloseTimeoutTask(MobileInterstitialCustomEventPlatformAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.onCloseTimeout();
	}
}
