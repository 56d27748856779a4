package gg.branoza.mobile.ycm.android.ads.views;

/**
 * Closes the interstitial.
 */
final class DismissRunnable implements Runnable
{
	private final ItstDialog mOwner;

	DismissRunnable(ItstDialog owner)
	{
		mOwner = owner;
	}

	@Override
	public void run()
	{
		mOwner.dismiss();
	}
}
