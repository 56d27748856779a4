package gg.branoza.mobile.av;

import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Ends a transition: the outgoing view is removed shortly after, and a whole-layout transition
 * (no outgoing view) clears the transitioning flag.
 */
class AnimationEndListener extends EndOnlyAnimationListener {
	private final MobileLayout layout;
	private final ViewGroup oldView;

	AnimationEndListener(MobileLayout layout, ViewGroup oldView) {
		this.layout = layout;
		this.oldView = oldView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (oldView != null) {
			MobileLayout.scheduleSubViewTimer(layout, oldView);
		} else {
			MobileLayout.resetTransitioning(layout, false);
		}
	}
}
