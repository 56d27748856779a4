package gg.branoza.mobile.ycm.android.ads.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Passes touches on the creative to the ItstDialog's touch listener.
 */
final class WebViewTouchListener implements View.OnTouchListener
{
	private final ItstDialog mOwner;

	WebViewTouchListener(ItstDialog owner)
	{
		mOwner = owner;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		return mOwner.mAdOnTouchListener != null && mOwner.mAdOnTouchListener.onTouch(view, event);
	}
}
