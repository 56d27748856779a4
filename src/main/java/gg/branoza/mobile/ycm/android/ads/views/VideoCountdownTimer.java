package gg.branoza.mobile.ycm.android.ads.views;

import android.view.View;

import gg.branoza.mobile.ycm.android.ads.base.AdCountdownTimer;

/**
 * The video ad's countdown: when it runs out the close button appears.
 */
final class VideoCountdownTimer extends AdCountdownTimer
{
	private final VideoDialog mOwner;

	VideoCountdownTimer(VideoDialog owner, long millisInFuture, long countDownInterval)
	{
		super(millisInFuture, countDownInterval);
		mOwner = owner;
	}

	@Override
	public void onTick(long millisUntilFinished)
	{
	}

	@Override
	public void onFinish()
	{
		mOwner.mCloseButton.setVisibility(View.VISIBLE);
	}
}
