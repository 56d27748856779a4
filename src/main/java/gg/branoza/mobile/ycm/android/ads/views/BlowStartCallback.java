package gg.branoza.mobile.ycm.android.ads.views;

import gg.branoza.mobile.ycm.android.ads.base.RecordThread;

/**
 * Tells the creative of an ad dialog (interstitial or full screen) that a blow was heard.
 */
final class BlowStartCallback implements RecordThread.BlowListener
{
	private final BaseDialog mOwner;

	BlowStartCallback(BaseDialog owner)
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
