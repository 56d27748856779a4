package gg.branoza.mobile.ycm.android.ads.api;

import gg.branoza.mobile.ycm.android.ads.conListener.AdVideoControllerListener;

/**
 * Passes the controller's events on to the AdVideo's listener, when one is set.
 */
final class VideoControllerListener implements AdVideoControllerListener
{
	private final AdVideo mAd;

	VideoControllerListener(AdVideo ad)
	{
		mAd = ad;
	}

	@Override
	public void onReceiveVideoAd()
	{
		if (mAd.mVideoListener != null)
		{
			mAd.mVideoListener.onReceiveVideoAd();
		}
	}

	@Override
	public void onPlayVideoAd()
	{
		if (mAd.mVideoListener != null)
		{
			mAd.mVideoListener.onPlayVideoAd();
		}
	}

	@Override
	public void onFinishVideo()
	{
		if (mAd.mVideoListener != null)
		{
			mAd.mVideoListener.onFinishVideo();
		}
	}

	@Override
	public void onClickVideo()
	{
		if (mAd.mVideoListener != null)
		{
			mAd.mVideoListener.onClickVideo();
		}
	}

	@Override
	public void onFailedToReceiveVideoAd()
	{
		if (mAd.mVideoListener != null)
		{
			mAd.mVideoListener.onFailedToReceiveVideoAd();
		}
	}

	@Override
	public void onFailedToPlayVideoAd()
	{
		if (mAd.mVideoListener != null)
		{
			mAd.mVideoListener.onFailedToPlayVideoAd();
		}
	}
}
