package gg.branoza.mobile.ycm.android.ads.views;

import android.view.View;

/**
 * The close button closes the interstitial the way its options say (MRAID or plain).
 */
final class CloseButtonClickListener implements View.OnClickListener
{
	private final ItstDialog mOwner;

	CloseButtonClickListener(ItstDialog owner)
	{
		mOwner = owner;
	}

	@Override
	public void onClick(View view)
	{
		if (mOwner.mOptions != null && mOwner.mOptions.dismissRunnable != null)
		{
			mOwner.mOptions.dismissRunnable.run();
		}
		else
		{
			mOwner.dismiss();
		}
	}
}
