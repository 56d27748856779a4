package gg.branoza.mobile.av;

import android.view.MotionEvent;
import android.view.View;

import gg.branoza.mobile.adp.MobileAdapter;

/**
 * A tap on the S2S video is the ad's click, handed to its adapter.
 */
class VideoTouchListener implements View.OnTouchListener {
	private final MobileWebView activity;

	VideoTouchListener(MobileWebView activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			MobileAdapter adapter = VideoPreparedListener.videoAdapter(activity);
			if (adapter != null) {
				adapter.onInterstitialVideoSendClick();
			}
		}
		return true;
	}
}
