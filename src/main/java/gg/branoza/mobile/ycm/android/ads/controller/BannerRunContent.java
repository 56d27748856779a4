package gg.branoza.mobile.ycm.android.ads.controller;

/**
 * The AdBannerController controller's ad request.
 */
final class BannerRunContent extends AdRunContent
{
	BannerRunContent(AdBannerController controller)
	{
		super(controller);
	}
}
