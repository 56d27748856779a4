package gg.branoza.mobile.ycm.android.ads.views;

import android.view.MotionEvent;
import android.view.View;
import gg.branoza.mobile.ycm.android.ads.base.AdMaterial;

/**
 * A touch that ends on the banner is checked against the creative's click area (percentages of the web view: left, top, width, height).
 */
final class BannerClickAreaTouchListener implements View.OnTouchListener
{
	private final AdContentView mOwner;
	private final AdMaterial mMaterial;
	private final int mLeft;
	private final int mTop;
	private final int mWidth;
	private final int mHeight;

	BannerClickAreaTouchListener(AdContentView owner, AdMaterial material, int left, int top, int width, int height)
	{
		mOwner = owner;
		mMaterial = material;
		mLeft = left;
		mTop = top;
		mWidth = width;
		mHeight = height;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		if (event.getAction() != MotionEvent.ACTION_UP)
		{
			return false;
		}
		return mOwner.onAdTouchEvent(view, event, mOwner.calcBtnClickArea(mLeft, mTop, mWidth, mHeight));
	}
}
