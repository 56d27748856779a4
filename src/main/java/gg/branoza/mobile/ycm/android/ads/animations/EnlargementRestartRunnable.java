package gg.branoza.mobile.ycm.android.ads.animations;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * The last step of the EnlargementAnimation: scales the view from 0.8 to 1.0.
 */
final class EnlargementRestartRunnable implements Runnable
{
	private final EnlargementAnimation mAnimation;

	EnlargementRestartRunnable(EnlargementAnimation animation)
	{
		mAnimation = animation;
	}

	@Override
	public void run()
	{
		ScaleAnimation animation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		StepAnimationListener.startStep(mAnimation.mView, animation, null);
	}
}
