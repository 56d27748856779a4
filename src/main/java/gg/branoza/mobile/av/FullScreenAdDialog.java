package gg.branoza.mobile.av;

import android.app.Activity;
import android.app.Dialog;

/**
 * The translucent full-screen dialog that holds the ad; its orientation listener stops with it.
 */
class FullScreenAdDialog extends Dialog {
	private final ShowFullScreenDialog owner;

	FullScreenAdDialog(ShowFullScreenDialog owner, Activity activity, int themeResId) {
		super(activity, themeResId);
		this.owner = owner;
	}

	@Override
	protected void onStop() {
		if (owner.orientationListener != null) {
			owner.orientationListener.disable();
		}
		super.onStop();
	}
}
