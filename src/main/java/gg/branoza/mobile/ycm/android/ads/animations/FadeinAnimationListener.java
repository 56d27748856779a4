package gg.branoza.mobile.ycm.android.ads.animations;

/**
 * Chains the steps of the fade-in.
 */
final class FadeinAnimationListener extends StepAnimationListener
{
	private final FadeinAnimation mAnimation;

	FadeinAnimationListener(FadeinAnimation animation)
	{
		this(animation, 0);
	}

	FadeinAnimationListener(FadeinAnimation animation, int step)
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
