package gg.branoza.mobile.itl;

import java.util.TimerTask;

/**
 * The core's rotation timer: requests the next ration with the state type it was scheduled with.
 */
class NextRationTimerTask extends TimerTask {
	private final MobileInterstitialCore core;
	private final int stateType;

	NextRationTimerTask(MobileInterstitialCore core, int stateType) {
		this.core = core;
		this.stateType = stateType;
	}

	@Override
	public void run() {
		MobileInterstitialCore.rotate(core, stateType);
	}
}
