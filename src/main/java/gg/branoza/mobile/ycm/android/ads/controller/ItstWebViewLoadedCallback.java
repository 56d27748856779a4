package gg.branoza.mobile.ycm.android.ads.controller;

import gg.branoza.mobile.ycm.android.ads.conListener.AdWebViewLoadedListener;

/**
 * The creative has loaded: the AdItstController is shown.
 */
final class ItstWebViewLoadedCallback implements AdWebViewLoadedListener
{
	private final AdItstController mController;

	ItstWebViewLoadedCallback(AdItstController controller)
	{
		mController = controller;
	}

	@Override
	public void onAdWebViewLoaded()
	{
		mController.mControllerListener.onDisplayItst();
	}
}
