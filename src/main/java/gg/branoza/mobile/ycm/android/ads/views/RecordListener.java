package gg.branoza.mobile.ycm.android.ads.views;

import gg.branoza.mobile.ycm.android.ads.base.RecordThread;

/**
 * Tells the banner's creative that a blow was heard.
 */
final class RecordListener implements RecordThread.BlowListener
{
	private final AdContentView mOwner;

	RecordListener(AdContentView owner)
	{
		mOwner = owner;
	}

	@Override
	public void onBlow()
	{
		mOwner.mWebView.onBlow();
	}
}
