package gg.branoza.mobile.ycm.android.ads.conListener;

/**
 * The ad's web view finished loading its creative.
 */
public interface AdWebViewLoadedListener
{
	void onAdWebViewLoaded();
}
