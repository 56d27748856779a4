package gg.branoza.mobile.ycm.android.ads.views;

import gg.branoza.mobile.ycm.android.ads.util.EnumUtil;

/**
 * Closes an MRAID interstitial: its page is told that the ad is now hidden, then the dialog closes.
 */
final class MraidDismissRunnable implements Runnable
{
	private final ItstDialog mOwner;

	MraidDismissRunnable(ItstDialog owner)
	{
		mOwner = owner;
	}

	@Override
	public void run()
	{
		if (mOwner.mWebView != null)
		{
			mOwner.mWebView.getMraid().setState(EnumUtil.STATES.hidden);
		}
		mOwner.dismiss();
	}
}
