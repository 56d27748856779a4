package gg.branoza.mobile.ycm.android.ads.controller;

/**
 * The AdVideoController controller's ad request.
 */
final class VideoRunContent extends AdRunContent
{
	VideoRunContent(AdVideoController controller)
	{
		super(controller);
	}
}
