package gg.branoza.mobile.ycm.android.ads.controller;

import android.app.Activity;
import gg.branoza.mobile.ycm.android.ads.listener.OnActionListener;
import gg.branoza.mobile.ycm.android.ads.util.LogUtil;

/**
 * The creative's actions: share offers its click URL to the apps that share text.
 */
class ActionCallback implements OnActionListener
{
	private final AdBaseController mController;
	private final int mType;

	ActionCallback(AdBaseController controller, int type)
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
	public void OnJSInit(Activity activity)
	{
		LogUtil.addLog("js init " + mType);
	}
}
