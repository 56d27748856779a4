package gg.branoza.mobile.av;

import android.app.Activity;
import android.view.OrientationEventListener;

import gg.branoza.mobile.util.MobileScreenCalc;

/**
 * Lays the shown ad out again when the screen turns between portrait and landscape.
 */
class ScreenOrientationListener extends OrientationEventListener {
	private final ShowFullScreenDialog owner;
	private final Activity activity;

	ScreenOrientationListener(ShowFullScreenDialog owner, Activity activity) {
		super(activity);
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		if (orientation == ORIENTATION_UNKNOWN) {
			return;
		}
		owner.orientation = orientation;
		boolean horizontal = MobileScreenCalc.getScreenIsHorizontal(activity);
		if (horizontal != owner.screenHorizontal && owner.adView != null && owner.getDialogIsOpened()) {
			owner.screenHorizontal = horizontal;
			owner.layoutAd(owner.adView, owner.fullScreenFlag, owner.adWidth, owner.adHeight);
		}
	}
}
