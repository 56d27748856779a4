package gg.branoza.mobile.av;

import android.view.View;

import gg.branoza.mobile.adp.MobileAdapter;

/**
 * Close button of the S2S video: the adapter is told the interstitial closed, then the player
 * finishes.
 */
class CloseButtonClickListener implements View.OnClickListener {
	private final MobileWebView activity;

	CloseButtonClickListener(MobileWebView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobileAdapter adapter = VideoPreparedListener.videoAdapter(activity);
		if (adapter != null) {
			adapter.onInterstitialVideoSendCloseed();
		}
		activity.finish();
	}
}
