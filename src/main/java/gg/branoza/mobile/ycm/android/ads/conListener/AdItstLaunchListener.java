package gg.branoza.mobile.ycm.android.ads.conListener;

/**
 * The interstitial was closed.
 */
public interface AdItstLaunchListener
{
	void itstClose();
}
