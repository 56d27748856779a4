package gg.branoza.mobile.ycm.android.ads.controller;

import gg.branoza.mobile.ycm.android.ads.conListener.AdItstTrackListener;
import gg.branoza.mobile.ycm.android.ads.util.LogUtil;

/**
 * Tracking events of the AdItstController: opening the landing page counts as the ad's click.
 */
final class ItstTrackCallback implements AdItstTrackListener
{
	private final AdItstController mController;

	ItstTrackCallback(AdItstController controller)
	{
		mController = controller;
	}

	@Override
	public void onItstOpenLandingPage()
	{
		mController.mControllerListener.onClickItst();
	}

	@Override
	public void onItstCustomClose()
	{
		LogUtil.addLog("itst custom close");
	}
}
