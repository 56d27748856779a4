package gg.branoza.mobile.ycm.android.ads.views;

/**
 * What a view that shows a creative does for the older creatives' hooks (AdWebOldSdkListener):
 * the banner's content view and the interstitial and full-screen dialogs.
 */
public interface OldSdkHooks
{
	void startblow();
	void endblow();
	void loadSdkInfo();
	void loadSupportSensor();
	void openSensor();
	void closeSensor();
	void onShareClicked();
}
