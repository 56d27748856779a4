package gg.branoza.mobile.ycm.android.ads.views;

import android.media.MediaPlayer;
import gg.branoza.mobile.ycm.android.ads.util.LogUtil;

/**
 * Logs how much of the video has been buffered.
 */
final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener
{
	private final AdVideoDialogPlayer mOwner;

	BufferingListener(AdVideoDialogPlayer owner)
	{
		mOwner = owner;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent)
	{
		LogUtil.addLog("video buffered " + percent + "%");
	}
}
