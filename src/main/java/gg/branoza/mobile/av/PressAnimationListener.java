package gg.branoza.mobile.av;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides a bar button's pressed background when its fade ends.
 */
class PressAnimationListener extends EndOnlyAnimationListener {
	private final MobileWebView activity;
	private final View pressedView;

	PressAnimationListener(MobileWebView activity, View pressedView) {
		this.activity = activity;
		this.pressedView = pressedView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		pressedView.setVisibility(View.GONE);
	}
}
