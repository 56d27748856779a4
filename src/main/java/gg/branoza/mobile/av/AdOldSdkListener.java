package gg.branoza.mobile.av;

import gg.branoza.mobile.ycm.android.ads.base.RecordThread;
import gg.branoza.mobile.ycm.android.ads.listener.AdWebOldSdkListener;
import gg.branoza.mobile.ycm.android.ads.views.AdWebView;

import java.util.function.Consumer;

/**
 * The older creatives' hooks on the landing page, carried out by its web view; the "blow" hook
 * runs the microphone recorder, whose blows go back to the page.
 */
class AdOldSdkListener implements AdWebOldSdkListener, RecordThread.BlowListener {
	private final MobileWebView activity;

	AdOldSdkListener(MobileWebView activity) {
		this.activity = activity;
	}

	@Override
	public void onStartBlow() {
		if (activity.recordThread == null) {
			activity.recordThread = new RecordThread(this);
		}
		activity.recordThread.startBlow();
	}

	@Override
	public void onEndBlow() {
		if (activity.recordThread != null) {
			activity.recordThread.stopBlow();
			activity.recordThread = null;
		}
	}

	/** Runs a hook on the landing page's web view, on the UI thread, while the page is open. */
	private void onPage(Consumer<AdWebView> hook) {
		activity.runOnUiThread(() -> {
			if (activity.adWebView != null) {
				hook.accept(activity.adWebView);
			}
		});
	}

	@Override
	public void onBlow() {
		onPage(AdWebView::onBlow);
	}

	@Override
	public void onLoadSdkInfo() {
		onPage(AdWebView::loadSdkInfo);
	}

	@Override
	public void onLoadSupportSensor() {
		onPage(AdWebView::loadSupportSensor);
	}

	@Override
	public void onOpenSensor() {
		onPage(AdWebView::openSensor);
	}

	@Override
	public void onCloseSensor() {
		onPage(AdWebView::closeSensor);
	}

	@Override
	public void onShare() {
		onPage(AdWebView::onShareClicked);
	}
}
