package gg.branoza.mobile.ycm.android.ads.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * The dim overlay shown after a touch outside the click area: a touch that ends on its confirm button opens the ad, any other closes the overlay.
 */
final class ConfirmLayoutTouchListener implements View.OnTouchListener
{
	private final AdContentView mOwner;

	ConfirmLayoutTouchListener(AdContentView owner)
	{
		mOwner = owner;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			mOwner.mConfirmLayout.setVisibility(View.GONE);
			View button = mOwner.mConfirmButton;
			if (event.getX() >= button.getLeft() && event.getX() < button.getRight() && event.getY() >= button.getTop()
					&& event.getY() < button.getBottom() && mOwner.mBannerTouchListener != null)
			{
				mOwner.mBannerTouchListener.onTouch(view, event);
			}
		}
		return true;
	}
}
