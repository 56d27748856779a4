package gg.branoza.mobile.controller;

import gg.branoza.mobile.model.obj.Ration;

/**
 * Builds and requests the adapter of a ration on the layout's thread.
 */
class RationPostTask implements Runnable {

	private final MobileCore core;
	private final Ration ration;

	RationPostTask(MobileCore core, Ration ration) {
		this.core = core;
		this.ration = ration;
	}

	@Override
	public void run() {
		core.buildAndRequestAdapter(ration);
	}
}
