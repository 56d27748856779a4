package gg.branoza.mobile.adp;

import java.util.TimerTask;

/**
 * Tells the adapter that its request has run out of time.
 */
class TimeoutTask extends TimerTask {

	private final MobileAdapter adapter;

	TimeoutTask(MobileAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.requestTimeOut();
	}
}
