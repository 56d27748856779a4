package gg.branoza.mobile.natives.adapters;

import java.util.TimerTask;

/**
 * Fires when an adapter's request has not answered in time (see MobileNativeAdapter.startTimer).
 */
class TimeoutTask extends TimerTask {

	private final MobileNativeAdapter adapter;

	TimeoutTask(MobileNativeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.requestTimeOut();
	}
}
