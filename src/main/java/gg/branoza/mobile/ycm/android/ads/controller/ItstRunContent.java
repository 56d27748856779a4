package gg.branoza.mobile.ycm.android.ads.controller;

/**
 * The AdItstController controller's ad request.
 */
final class ItstRunContent extends AdRunContent
{
	ItstRunContent(AdItstController controller)
	{
		super(controller);
	}
}
