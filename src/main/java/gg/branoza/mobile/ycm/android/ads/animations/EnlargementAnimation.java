/*
 * Grows a view from zero to 1.4 times its size around its center over 700 ms and keeps the end
 * state. EnlargementAnimationListener receives this object, and startAnimation2 and
 * startAnimation3 post further steps as runnables to the view's UI thread.
 */
package gg.branoza.mobile.ycm.android.ads.animations;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class EnlargementAnimation {

	/**
	 * 参考源View
	 */
	View mView;
	
	public EnlargementAnimation(View mView)
	{
		this.mView = mView;
	}
	
	/**
	 * 在 View 上投递后续动画步骤
	 */
	final void startAnimation2()
	{
		mView.post(new EnlargementStartRunnable(this));
	}
	
	/**
	 * 在 View 上投递后续动画步骤
	 */
	final void startAnimation3()
	{
		mView.post(new EnlargementRestartRunnable(this));
	}
	
	public void startAnimation()
	{
		ScaleAnimation animation = new ScaleAnimation(0, 1.4f, 0, 1.4f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(700);
		
		//动画结束后不回复
		animation.setFillAfter(true);
		animation.setInterpolator(new AccelerateInterpolator());
		
		animation.setAnimationListener(new EnlargementAnimationListener(this));
		mView.startAnimation(animation);
	}
}
