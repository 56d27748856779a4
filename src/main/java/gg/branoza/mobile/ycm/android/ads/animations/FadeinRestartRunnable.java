package gg.branoza.mobile.ycm.android.ads.animations;

import android.view.animation.AlphaAnimation;

/**
 * The last step of the FadeinAnimation: fades the view from 0.4 to 1.0.
 */
final class FadeinRestartRunnable implements Runnable
{
	private final FadeinAnimation mAnimation;

	FadeinRestartRunnable(FadeinAnimation animation)
	{
		mAnimation = animation;
	}

	@Override
	public void run()
	{
		StepAnimationListener.startStep(mAnimation.mView, new AlphaAnimation(0.4f, 1.0f), null);
	}
}
