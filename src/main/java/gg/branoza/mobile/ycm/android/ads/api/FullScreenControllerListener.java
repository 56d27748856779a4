package gg.branoza.mobile.ycm.android.ads.api;

import gg.branoza.mobile.ycm.android.ads.conListener.AdFsControllerListener;

/**
 * Passes the controller's events on to the AdFullScreen's listener, when one is set.
 */
final class FullScreenControllerListener implements AdFsControllerListener
{
	private final AdFullScreen mAd;

	FullScreenControllerListener(AdFullScreen ad)
	{
		mAd = ad;
	}

	@Override
	public void onReceiveFullScreenAd()
	{
		if (mAd.mFsListener != null)
		{
			mAd.mFsListener.onReceiveFullScreenAd();
		}
	}

	@Override
	public void onDisplayFullScreenAd()
	{
		if (mAd.mFsListener != null)
		{
			mAd.mFsListener.onDisplayFullScreenAd();
		}
	}

	@Override
	public void onFinishFullScreenAd()
	{
		if (mAd.mFsListener != null)
		{
			mAd.mFsListener.onFinishFullScreenAd();
		}
	}

	@Override
	public void onClickFullScreenAd()
	{
		if (mAd.mFsListener != null)
		{
			mAd.mFsListener.onClickFullScreenAd();
		}
	}

	@Override
	public void onStartFullScreenLandPage()
	{
		if (mAd.mFsListener != null)
		{
			mAd.mFsListener.onStartFullScreenLandPage();
		}
	}

	@Override
	public void onEndFullScreenLandpage()
	{
		if (mAd.mFsListener != null)
		{
			mAd.mFsListener.onEndFullScreenLandpage();
		}
	}

	@Override
	public void onFailedToReceiveFullScreenAd()
	{
		if (mAd.mFsListener != null)
		{
			mAd.mFsListener.onFailedToReceiveFullScreenAd();
		}
	}
}
