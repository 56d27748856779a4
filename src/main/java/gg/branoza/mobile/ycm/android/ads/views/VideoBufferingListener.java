package gg.branoza.mobile.ycm.android.ads.views;

import android.media.MediaPlayer;
import gg.branoza.mobile.ycm.android.ads.util.LogUtil;

/**
 * Logs how much of the video has been buffered.
 */
final class VideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener
{
	private final VideoDialog mOwner;

	VideoBufferingListener(VideoDialog owner)
	{
		mOwner = owner;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent)
	{
		LogUtil.addLog("video buffered " + percent + "%");
	}
}
