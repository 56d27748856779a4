package gg.branoza.mobile.ycm.android.ads.controller;

import gg.branoza.mobile.ycm.android.ads.listener.AdWebOldSdkListener;
import gg.branoza.mobile.ycm.android.ads.views.OldSdkHooks;

/**
 * The older creatives' hooks, carried out by the view that shows the controller's creative now.
 */
abstract class OldSdkCallback implements AdWebOldSdkListener
{
	/** The view showing the creative, or null when there is none. */
	abstract OldSdkHooks hooks();

	@Override
	public void onStartBlow()
	{
		OldSdkHooks hooks = hooks();
		if (hooks != null)
		{
			hooks.startblow();
		}
	}

	@Override
	public void onEndBlow()
	{
		OldSdkHooks hooks = hooks();
		if (hooks != null)
		{
			hooks.endblow();
		}
	}

	@Override
	public void onLoadSdkInfo()
	{
		OldSdkHooks hooks = hooks();
		if (hooks != null)
		{
			hooks.loadSdkInfo();
		}
	}

	@Override
	public void onLoadSupportSensor()
	{
		OldSdkHooks hooks = hooks();
		if (hooks != null)
		{
			hooks.loadSupportSensor();
		}
	}

	@Override
	public void onOpenSensor()
	{
		OldSdkHooks hooks = hooks();
		if (hooks != null)
		{
			hooks.openSensor();
		}
	}

	@Override
	public void onCloseSensor()
	{
		OldSdkHooks hooks = hooks();
		if (hooks != null)
		{
			hooks.closeSensor();
		}
	}

	@Override
	public void onShare()
	{
		OldSdkHooks hooks = hooks();
		if (hooks != null)
		{
			hooks.onShareClicked();
		}
	}
}
