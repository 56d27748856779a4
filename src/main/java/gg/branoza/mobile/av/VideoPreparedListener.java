package gg.branoza.mobile.av;

import android.media.MediaPlayer;

import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.itl.InterstitialClickMap;

/**
 * The S2S video is ready: it starts, and its adapter counts the show.
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	private final MobileWebView activity;

	VideoPreparedListener(MobileWebView activity) {
		this.activity = activity;
	}

	/** The adapter that started this video, registered under the activity's send-count key. */
	static MobileAdapter videoAdapter(MobileWebView activity) {
		InterstitialClickMap.ensureMap();
		return activity.interstitialSendCount == null ? null
				: InterstitialClickMap.getAdapterMap().get(activity.interstitialSendCount);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.startVideo();
		MobileAdapter adapter = videoAdapter(activity);
		if (adapter != null) {
			adapter.onInterstitialVideoSendResult(true);
		}
	}
}
