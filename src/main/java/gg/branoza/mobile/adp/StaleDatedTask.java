package gg.branoza.mobile.adp;

import java.util.TimerTask;

/**
 * Tells the adapter that the ad it loaded has grown stale.
 */
class StaleDatedTask extends TimerTask {

	private final MobileAdapter adapter;

	StaleDatedTask(MobileAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.onStaleDatedTimeOut();
	}
}
