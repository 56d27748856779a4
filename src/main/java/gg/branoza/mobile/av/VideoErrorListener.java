package gg.branoza.mobile.av;

import android.media.MediaPlayer;

import gg.branoza.mobile.adp.MobileAdapter;

/**
 * The S2S video cannot play: its adapter reports the failure and the player closes.
 */
class VideoErrorListener implements MediaPlayer.OnErrorListener {
	private final MobileWebView activity;

	VideoErrorListener(MobileWebView activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		MobileAdapter adapter = VideoPreparedListener.videoAdapter(activity);
		if (adapter != null) {
			adapter.onInterstitialVideoSendResult(false);
		}
		activity.finish();
		return true;
	}
}
