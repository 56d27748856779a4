package gg.branoza.mobile.ycm.android.ads.animations;

import android.view.View;
import android.view.animation.Animation;

/**
 * Chains the steps of a three-step animation: when step 0 ends the second step is posted, when step 1
 * ends the last one.
 */
abstract class StepAnimationListener implements Animation.AnimationListener
{
	private final int mStep;

	StepAnimationListener(int step)
	{
		mStep = step;
	}

	/** Plays a later step on the view: 300 ms, held at its end, then the next listener, if any, hears of its end. */
	static void startStep(View view, Animation animation, Animation.AnimationListener next)
	{
		animation.setDuration(300);
		animation.setFillAfter(true);
		animation.setAnimationListener(next);
		view.startAnimation(animation);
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
			startAnimation2();
		}
		else if (mStep == 1)
		{
			startAnimation3();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	/** Posts the second step. */
	abstract void startAnimation2();

	/** Posts the last step. */
	abstract void startAnimation3();
}
