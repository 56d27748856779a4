package gg.branoza.mobile.ycm.android.ads.views;

import android.media.MediaPlayer;

/**
 * The video is ready: plays it from the saved position, and the first time tells the launch listener that it started.
 */
final class VideoPreparedListener implements MediaPlayer.OnPreparedListener
{
	private final VideoDialog mOwner;

	VideoPreparedListener(VideoDialog owner)
	{
		mOwner = owner;
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		mp.start();
		if (mOwner.mSeek > 0)
		{
			mp.seekTo(mOwner.mSeek);
		}
		if (!mOwner.isSendStart && mOwner.mAdVideoLaunchListener != null)
		{
			mOwner.isSendStart = true;
			mOwner.mAdVideoLaunchListener.videoStart();
		}
	}
}
