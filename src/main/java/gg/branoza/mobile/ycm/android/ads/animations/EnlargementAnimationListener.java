package gg.branoza.mobile.ycm.android.ads.animations;

/**
 * Chains the steps of the enlargement.
 */
final class EnlargementAnimationListener extends StepAnimationListener
{
	private final EnlargementAnimation mAnimation;

	EnlargementAnimationListener(EnlargementAnimation animation)
	{
		this(animation, 0);
	}

	EnlargementAnimationListener(EnlargementAnimation animation, int step)
	{
		super(step);
		mAnimation = animation;
	}

	@Override
	void startAnimation2()
	{
		mAnimation.startAnimation2();
	}

	@Override
	void startAnimation3()
	{
		mAnimation.startAnimation3();
	}
}
