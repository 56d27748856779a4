package gg.branoza.mobile.mriad.view;

import gg.branoza.mobile.mriad.util.MobilePlayerListener;

/**
 * The ad's video ended or failed: the video layer goes away and the ad runs again; a failure is
 * also reported to the page.
 */
class VideoPlayerListener implements MobilePlayerListener {
	private final MobileRMWebView view;

	VideoPlayerListener(MobileRMWebView view) {
		this.view = view;
	}

	@Override
	public void onPrepared() {
	}

	@Override
	public void onComplete() {
		view.hideVideoImpl();
	}

	@Override
	public void onError() {
		view.hideVideoImpl();
		view.raiseError("Video error", "playVideo");
	}
}
