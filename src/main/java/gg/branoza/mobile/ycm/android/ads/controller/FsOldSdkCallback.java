package gg.branoza.mobile.ycm.android.ads.controller;

import gg.branoza.mobile.ycm.android.ads.listener.AdWebOldSdkListener;

/**
 * The older creatives' hooks, carried out by the AdFsController's dialog.
 */
final class FsOldSdkCallback implements AdWebOldSdkListener
{
	private final AdFsController mController;

	FsOldSdkCallback(AdFsController controller)
	{
		mController = controller;
	}

	@Override
	public void onStartBlow()
	{
		if (mController.dialog != null)
		{
			mController.dialog.startblow();
		}
	}

	@Override
	public void onEndBlow()
	{
		if (mController.dialog != null)
		{
			mController.dialog.endblow();
		}
	}

	@Override
	public void onLoadSdkInfo()
	{
		if (mController.dialog != null)
		{
			mController.dialog.loadSdkInfo();
		}
	}

	@Override
	public void onLoadSupportSensor()
	{
		if (mController.dialog != null)
		{
			mController.dialog.loadSupportSensor();
		}
	}

	@Override
	public void onOpenSensor()
	{
		if (mController.dialog != null)
		{
			mController.dialog.openSensor();
		}
	}

	@Override
	public void onCloseSensor()
	{
		if (mController.dialog != null)
		{
			mController.dialog.closeSensor();
		}
	}

	@Override
	public void onShare()
	{
		if (mController.dialog != null)
		{
			mController.dialog.onShareClicked();
		}
	}
}
