/*
 * Fades a view from transparent to 0.8 opacity over 700 ms and keeps that state, handing this
 * object to FadeinAnimationListener. startAnimation2 and startAnimation3 post later steps as
 * runnables on the view's UI thread.
 */
package gg.branoza.mobile.ycm.android.ads.animations;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;

public class FadeinAnimation {

	/**
	 * 参考源View
	 */
	View mView;
	
	public FadeinAnimation(View mView)
	{
		this.mView = mView;
	}
	
	/**
	 * 在 View 上投递后续动画步骤
	 */
	final void startAnimation2()
	{
		mView.post(new FadeinStartRunnable(this));
	}
	
	/**
	 * 在 View 上投递后续动画步骤
	 */
	final void startAnimation3()
	{
		mView.post(new FadeinRestartRunnable(this));
	}
	
	public void startAnimation()
	{
		AlphaAnimation animation = new AlphaAnimation(0, 0.8f);
		animation.setDuration(700);
		
		//动画结束后不回复
		animation.setFillAfter(true);
		animation.setInterpolator(new AccelerateInterpolator());
		
		animation.setAnimationListener(new FadeinAnimationListener(this));
		mView.startAnimation(animation);
	}
}
