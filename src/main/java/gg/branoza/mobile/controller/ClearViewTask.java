package gg.branoza.mobile.controller;

import android.view.ViewGroup;

/**
 * Empties the view of an ad that failed, so it holds nothing of it.
 */
class ClearViewTask implements Runnable {

	private final MobileCore core;
	private final ViewGroup view;

	ClearViewTask(MobileCore core, ViewGroup view) {
		this.core = core;
		this.view = view;
	}

	@Override
	public void run() {
		view.removeAllViews();
	}
}
