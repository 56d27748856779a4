package gg.branoza.mobile.ycm.android.ads.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Passes touches on the creative to the VideoDialog's touch listener.
 */
final class VideoTouchListener implements View.OnTouchListener
{
	private final VideoDialog mOwner;

	VideoTouchListener(VideoDialog owner)
	{
		mOwner = owner;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		return mOwner.mAdOnTouchListener != null && mOwner.mAdOnTouchListener.onTouch(view, event);
	}
}
