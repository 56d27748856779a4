package gg.branoza.mobile.ycm.android.ads.animations;

import android.view.animation.AlphaAnimation;

/**
 * The second step of the FadeinAnimation: fades the view from 0.8 to 0.4.
 */
final class FadeinStartRunnable implements Runnable
{
	private final FadeinAnimation mAnimation;

	FadeinStartRunnable(FadeinAnimation animation)
	{
		mAnimation = animation;
	}

	@Override
	public void run()
	{
		StepAnimationListener.startStep(mAnimation.mView, new AlphaAnimation(0.8f, 0.4f), new FadeinAnimationListener(mAnimation, 1));
	}
}
