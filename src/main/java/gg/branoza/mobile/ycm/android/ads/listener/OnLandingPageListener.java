/*
 * Callbacks for landing-page actions: share with an Activity, share-script setup, close, back,
 * forward, expand and un-expand.
 */
package gg.branoza.mobile.ycm.android.ads.listener;

import android.app.Activity;

public interface OnLandingPageListener {
	public void OnShare(Activity activity);
	public void OnShareJSInit();
	public void OnClose();
	public void OnBack();
	public void OnForward();
	public void OnExpand();
	public void OnUnExpand();
}
