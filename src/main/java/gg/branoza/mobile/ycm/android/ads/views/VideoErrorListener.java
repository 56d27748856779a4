package gg.branoza.mobile.ycm.android.ads.views;

import android.media.MediaPlayer;
import gg.branoza.mobile.ycm.android.ads.util.LogUtil;

/**
 * The video cannot play: the launch listener hears of it and the dialog closes.
 */
final class VideoErrorListener implements MediaPlayer.OnErrorListener
{
	private final VideoDialog mOwner;

	VideoErrorListener(VideoDialog owner)
	{
		mOwner = owner;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		LogUtil.addErrorLog("video error " + what + "/" + extra);
		if (mOwner.mAdVideoLaunchListener != null)
		{
			mOwner.mAdVideoLaunchListener.videoFailedToPlay();
		}
		mOwner.dismiss();
		return true;
	}
}
