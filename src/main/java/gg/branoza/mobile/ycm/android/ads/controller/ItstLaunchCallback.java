package gg.branoza.mobile.ycm.android.ads.controller;

import gg.branoza.mobile.ycm.android.ads.conListener.AdItstLaunchListener;

/**
 * The interstitial was closed.
 */
final class ItstLaunchCallback implements AdItstLaunchListener
{
	private final AdItstController mController;

	ItstLaunchCallback(AdItstController controller)
	{
		mController = controller;
	}

	@Override
	public void itstClose()
	{
		mController.mControllerListener.onCloseItst();
	}
}
