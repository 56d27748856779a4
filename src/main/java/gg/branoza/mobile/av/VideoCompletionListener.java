package gg.branoza.mobile.av;

import android.media.MediaPlayer;

import gg.branoza.mobile.adp.MobileAdapter;

/**
 * The S2S video played to its end: the adapter reports the end and the close, the player closes.
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	private final MobileWebView activity;

	VideoCompletionListener(MobileWebView activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		MobileAdapter adapter = VideoPreparedListener.videoAdapter(activity);
		if (adapter != null) {
			adapter.onInterstitialVideoEndSendResult();
			adapter.onInterstitialVideoSendCloseed();
		}
		activity.finish();
	}
}
