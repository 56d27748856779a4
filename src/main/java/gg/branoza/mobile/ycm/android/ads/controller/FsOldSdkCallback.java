package gg.branoza.mobile.ycm.android.ads.controller;

import gg.branoza.mobile.ycm.android.ads.views.OldSdkHooks;

/**
 * The older creatives' hooks, carried out by the AdFsController's dialog.
 */
final class FsOldSdkCallback extends OldSdkCallback
{
	private final AdFsController mController;

	FsOldSdkCallback(AdFsController controller)
	{
		mController = controller;
	}

	@Override
	OldSdkHooks hooks()
	{
		return mController.dialog;
	}
}
