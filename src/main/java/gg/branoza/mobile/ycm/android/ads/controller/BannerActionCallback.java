package gg.branoza.mobile.ycm.android.ads.controller;

/**
 * The AdBannerController's creative actions.
 */
final class BannerActionCallback extends ActionCallback
{
	BannerActionCallback(AdBannerController controller, int type)
	{
		super(controller, type);
	}
}
