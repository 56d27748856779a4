package gg.branoza.mobile.ycm.android.ads.controller;

/**
 * The AdItstController's creative actions.
 */
final class ItstActionCallback extends ActionCallback
{
	ItstActionCallback(AdItstController controller, int type)
	{
		super(controller, type);
	}
}
