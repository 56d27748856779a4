package gg.branoza.mobile.av;

import android.view.animation.Animation;

/**
 * An animation listener that acts only when the animation ends; its start and repeat do nothing.
 */
public abstract class EndOnlyAnimationListener implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
