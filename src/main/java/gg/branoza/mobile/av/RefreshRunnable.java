package gg.branoza.mobile.av;

import gg.branoza.mobile.controller.MobileCore;

/**
 * Starts or restarts the banner rotation, creating the layout's core on first use.
 */
class RefreshRunnable implements Runnable {
	private final MobileLayout layout;

	RefreshRunnable(MobileLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		if (layout.configCenter == null) {
			return;
		}
		if (layout.core == null) {
			layout.core = new MobileCore(layout, layout.mobileListener);
		}
		layout.core.startRotate(true);
	}
}
