package gg.branoza.mobile.ycm.android.ads.controller;

import gg.branoza.mobile.ycm.android.ads.views.OldSdkHooks;

/**
 * The older creatives' hooks, carried out by the AdBannerController's content view.
 */
final class BannerOldSdkCallback extends OldSdkCallback
{
	private final AdBannerController mController;

	BannerOldSdkCallback(AdBannerController controller)
	{
		mController = controller;
	}

	@Override
	OldSdkHooks hooks()
	{
		return mController.mContentView;
	}
}
