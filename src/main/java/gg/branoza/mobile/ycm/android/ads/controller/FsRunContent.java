package gg.branoza.mobile.ycm.android.ads.controller;

/**
 * The AdFsController controller's ad request.
 */
final class FsRunContent extends AdRunContent
{
	FsRunContent(AdFsController controller)
	{
		super(controller);
	}
}
