package gg.branoza.mobile.ycm.android.ads.controller;

import android.app.Activity;
import gg.branoza.mobile.ycm.android.ads.listener.OnLandingPageListener;
import gg.branoza.mobile.ycm.android.ads.util.LogUtil;

/**
 * The landing page's buttons for one controller (type 101 banner, 102 full screen, 103 interstitial, 104 video): share offers the ad's click URL, the others are logged.
 */
final class LandingPageCallback implements OnLandingPageListener
{
	private final AdBaseController mController;
	private final int mType;

	LandingPageCallback(AdBaseController controller, int type)
	{
		mController = controller;
		mType = type;
	}

	@Override
	public void OnShare(Activity activity)
	{
		mController.share(activity);
	}

	@Override
	public void OnShareJSInit()
	{
		LogUtil.addLog("landing page OnShareJSInit " + mType);
	}

	@Override
	public void OnClose()
	{
		LogUtil.addLog("landing page OnClose " + mType);
	}

	@Override
	public void OnBack()
	{
		LogUtil.addLog("landing page OnBack " + mType);
	}

	@Override
	public void OnForward()
	{
		LogUtil.addLog("landing page OnForward " + mType);
	}

	@Override
	public void OnExpand()
	{
		LogUtil.addLog("landing page OnExpand " + mType);
	}

	@Override
	public void OnUnExpand()
	{
		LogUtil.addLog("landing page OnUnExpand " + mType);
	}
}
