package gg.branoza.mobile.ycm.android.ads.controller;

import gg.branoza.mobile.ycm.android.ads.views.OldSdkHooks;

/**
 * The older creatives' hooks, carried out by the AdItstController's dialog.
 */
final class ItstOldSdkCallback extends OldSdkCallback
{
	private final AdItstController mController;

	ItstOldSdkCallback(AdItstController controller)
	{
		mController = controller;
	}

	@Override
	OldSdkHooks hooks()
	{
		return mController.dialog;
	}
}
