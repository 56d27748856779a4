package gg.branoza.mobile.ycm.android.ads.animations;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

/**
 * When the first half-turn ends with the view edge-on, turns it on from 270 to 360 degrees so that it
 * faces the user again, about the same centre.
 */
final class RotateAnimationListener implements Animation.AnimationListener
{
	private final View mView;
	private final float mCenterX;
	private final float mCenterY;

	RotateAnimationListener(View view, float centerX, float centerY)
	{
		mView = view;
		mCenterX = centerX;
		mCenterY = centerY;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		Rotate3dAnimation rotation = new Rotate3dAnimation(270.0F, 360.0F, mCenterX, mCenterY, 310.0F, false);
		rotation.setDuration(750L);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		mView.startAnimation(rotation);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
}
