package gg.branoza.mobile.splash;

import java.util.TimerTask;

/**
 * The splash core's rotation timer: asks for the next ration (index 0 after a failure).
 */
class RotateTask extends TimerTask {
	private final MobileSplashCore core;
	private final int index;

	RotateTask(MobileSplashCore core, int index) {
		this.core = core;
		this.index = index;
	}

	@Override
	public void run() {
		MobileSplashCore.requestNextRation(core, index);
	}
}
