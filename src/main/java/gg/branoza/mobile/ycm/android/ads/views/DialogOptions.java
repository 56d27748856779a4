package gg.branoza.mobile.ycm.android.ads.views;

/**
 * The interstitial's options from its creative's expand properties: custom close, size, and how to close.
 */
final class DialogOptions
{
	Boolean customClose;
	Integer width;
	Integer height;
	Runnable dismissRunnable;
}
