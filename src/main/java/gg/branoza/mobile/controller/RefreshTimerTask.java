package gg.branoza.mobile.controller;

import java.util.TimerTask;

/**
 * The banner core's 30-minute refresh.
 */
class RefreshTimerTask extends TimerTask {

	private final MobileCore core;

	RefreshTimerTask(MobileCore core) {
		this.core = core;
	}

	@Override
	public void run() {
		core.thirtyMinutesRefreshTimeOut();
	}
}
