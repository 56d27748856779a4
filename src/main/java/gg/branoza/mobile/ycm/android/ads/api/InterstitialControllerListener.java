package gg.branoza.mobile.ycm.android.ads.api;

import gg.branoza.mobile.ycm.android.ads.conListener.AdItstControllerListener;

/**
 * Passes the controller's events on to the AdInterstitial's listener, when one is set.
 */
final class InterstitialControllerListener implements AdItstControllerListener
{
	private final AdInterstitial mAd;

	InterstitialControllerListener(AdInterstitial ad)
	{
		mAd = ad;
	}

	@Override
	public void onReceivedItstAd()
	{
		if (mAd.mItstListener != null)
		{
			mAd.mItstListener.onReceivedItstAd();
		}
	}

	@Override
	public void onDisplayItst()
	{
		if (mAd.mItstListener != null)
		{
			mAd.mItstListener.onDisplayItst();
		}
	}

	@Override
	public void onCloseItst()
	{
		if (mAd.mItstListener != null)
		{
			mAd.mItstListener.onCloseItst();
		}
	}

	@Override
	public void onClickItst()
	{
		if (mAd.mItstListener != null)
		{
			mAd.mItstListener.onClickItst();
		}
	}

	@Override
	public void onFailedToReceiveItstAd()
	{
		if (mAd.mItstListener != null)
		{
			mAd.mItstListener.onFailedToReceiveItstAd();
		}
	}
}
