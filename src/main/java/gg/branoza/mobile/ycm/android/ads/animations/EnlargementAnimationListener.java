package gg.branoza.mobile.ycm.android.ads.animations;

import android.view.animation.Animation;

/**
 * Chains the steps of the enlargement: when step 0 ends the second step is posted, when step 1 ends the
 * last one.
 */
final class EnlargementAnimationListener implements Animation.AnimationListener
{
	private final EnlargementAnimation mAnimation;
	private final int mStep;

	EnlargementAnimationListener(EnlargementAnimation animation)
	{
		this(animation, 0);
	}

	EnlargementAnimationListener(EnlargementAnimation animation, int step)
	{
		mAnimation = animation;
		mStep = step;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		if (mStep == 0)
		{
			mAnimation.startAnimation2();
		}
		else if (mStep == 1)
		{
			mAnimation.startAnimation3();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
}
