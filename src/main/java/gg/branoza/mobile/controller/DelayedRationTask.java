package gg.branoza.mobile.controller;

import java.util.TimerTask;

/**
 * The next rotation step, once the delay after the last request has passed.
 */
class DelayedRationTask extends TimerTask {

	private final MobileCore core;
	private final int requestState;

	DelayedRationTask(MobileCore core, int requestState) {
		this.core = core;
		this.requestState = requestState;
	}

	@Override
	public void run() {
		core.handleRequestState(requestState);
	}
}
