package gg.branoza.mobile.av;

import android.view.ViewGroup;

/**
 * Started after each ad is pushed: refreshes the installed-app list off the UI thread, so the
 * repeat check of the next ad sees apps installed meanwhile.
 */
class RefreshThread extends Thread {
	private final MobileLayout layout;
	private final ViewGroup subView;

	RefreshThread(MobileLayout layout, ViewGroup subView) {
		this.layout = layout;
		this.subView = subView;
	}

	@Override
	public void run() {
		if (subView != null) {
			MobileLayout.loadInstalledApps(layout);
		}
	}
}
