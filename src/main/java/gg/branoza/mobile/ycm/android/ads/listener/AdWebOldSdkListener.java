package gg.branoza.mobile.ycm.android.ads.listener;

/**
 * The hooks that older creatives call through the web view's script bridge. They arrive on the
 * bridge's thread; the owner of the web view carries them out.
 */
public interface AdWebOldSdkListener {
	public void onStartBlow();
	public void onEndBlow();
	public void onLoadSdkInfo();
	public void onLoadSupportSensor();
	public void onOpenSensor();
	public void onCloseSensor();
	public void onShare();
}
