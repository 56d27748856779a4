package gg.branoza.mobile.controller;

import gg.branoza.mobile.adp.MobileAdapter;

import java.lang.ref.WeakReference;

/**
 * Finishes an adapter the core no longer tracks; with clear, its cache too.
 */
class AdapterFinishTask implements Runnable {

	private final MobileCore core;
	private final WeakReference<MobileAdapter> adapter;
	private final boolean clear;

	AdapterFinishTask(MobileCore core, WeakReference<MobileAdapter> adapter, boolean clear) {
		this.core = core;
		this.adapter = adapter;
		this.clear = clear;
	}

	@Override
	public void run() {
		MobileAdapter mobileAdapter = adapter == null ? null : adapter.get();
		if (mobileAdapter != null) {
			mobileAdapter.finish();
			if (clear) {
				mobileAdapter.clearCache();
			}
		}
	}
}
