package gg.branoza.mobile.ycm.android.ads.controller;

/**
 * The AdFsController's creative actions.
 */
final class FsActionCallback extends ActionCallback
{
	FsActionCallback(AdFsController controller, int type)
	{
		super(controller, type);
	}
}
