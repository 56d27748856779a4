package gg.branoza.mobile.ycm.android.ads.controller;

import gg.branoza.mobile.ycm.android.ads.listener.AdWebOldSdkListener;

/**
 * The older creatives' hooks, carried out by the AdBannerController's content view.
 */
final class BannerOldSdkCallback implements AdWebOldSdkListener
{
	private final AdBannerController mController;

	BannerOldSdkCallback(AdBannerController controller)
	{
		mController = controller;
	}

	@Override
	public void onStartBlow()
	{
		if (mController.mContentView != null)
		{
			mController.mContentView.startblow();
		}
	}

	@Override
	public void onEndBlow()
	{
		if (mController.mContentView != null)
		{
			mController.mContentView.endblow();
		}
	}

	@Override
	public void onLoadSdkInfo()
	{
		if (mController.mContentView != null)
		{
			mController.mContentView.loadSdkInfo();
		}
	}

	@Override
	public void onLoadSupportSensor()
	{
		if (mController.mContentView != null)
		{
			mController.mContentView.loadSupportSensor();
		}
	}

	@Override
	public void onOpenSensor()
	{
		if (mController.mContentView != null)
		{
			mController.mContentView.openSensor();
		}
	}

	@Override
	public void onCloseSensor()
	{
		if (mController.mContentView != null)
		{
			mController.mContentView.closeSensor();
		}
	}

	@Override
	public void onShare()
	{
		if (mController.mContentView != null)
		{
			mController.mContentView.onShareClicked();
		}
	}
}
