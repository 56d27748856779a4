package gg.branoza.mobile.ycm.android.ads.animations;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * The second step of the EnlargementAnimation: scales the view from 1.4 to 0.8.
 */
final class EnlargementStartRunnable implements Runnable
{
	private final EnlargementAnimation mAnimation;

	EnlargementStartRunnable(EnlargementAnimation animation)
	{
		mAnimation = animation;
	}

	@Override
	public void run()
	{
		ScaleAnimation animation = new ScaleAnimation(1.4f, 0.8f, 1.4f, 0.8f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		StepAnimationListener.startStep(mAnimation.mView, animation, new EnlargementAnimationListener(mAnimation, 1));
	}
}
