package gg.branoza.mobile.controller;

import gg.branoza.mobile.adp.MobileAdapter;

import java.lang.ref.WeakReference;

/**
 * Finishes a failed adapter and clears its cache.
 */
class AdapterRemoveTask implements Runnable {

	private final AdapterFinishTask finish;

	AdapterRemoveTask(MobileCore core, WeakReference<MobileAdapter> adapter) {
		finish = new AdapterFinishTask(core, adapter, true);
	}

	@Override
	public void run() {
		finish.run();
	}
}
