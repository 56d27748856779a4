/*
 * Callbacks for sharing and JavaScript initialisation, each handed the Activity involved.
 */
package gg.branoza.mobile.ycm.android.ads.listener;

import android.app.Activity;

public interface OnActionListener {
	public void OnShare(Activity activity);
	public void OnJSInit(Activity activity);
}
