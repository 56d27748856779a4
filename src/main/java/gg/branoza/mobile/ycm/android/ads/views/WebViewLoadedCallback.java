package gg.branoza.mobile.ycm.android.ads.views;

import android.view.View;
import gg.branoza.mobile.ycm.android.ads.conListener.AdWebViewLoadedListener;

/**
 * The interstitial's creative has loaded: its close button appears, unless the creative draws its own, and the dialog's listener hears of it.
 */
final class WebViewLoadedCallback implements AdWebViewLoadedListener
{
	private final ItstDialog mOwner;

	WebViewLoadedCallback(ItstDialog owner)
	{
		mOwner = owner;
	}

	@Override
	public void onAdWebViewLoaded()
	{
		if (mOwner.mOptions == null || !mOwner.mOptions.customClose)
		{
			mOwner.mCloseButton.setVisibility(View.VISIBLE);
		}
		if (mOwner.mAdWebLoadedListener != null)
		{
			mOwner.mAdWebLoadedListener.onAdWebViewLoaded();
		}
	}
}
