package gg.branoza.mobile.ycm.android.ads.views;

import gg.branoza.mobile.ycm.android.ads.base.RecordThread;

/**
 * Tells the interstitial's creative that a blow was heard.
 */
final class BlowStartCallback implements RecordThread.BlowListener
{
	private final ItstDialog mOwner;

	BlowStartCallback(ItstDialog owner)
	{
		mOwner = owner;
	}

	@Override
	public void onBlow()
	{
		AdWebView webView = mOwner.mWebView;
		if (webView != null)
		{
			webView.onBlow();
		}
	}
}
