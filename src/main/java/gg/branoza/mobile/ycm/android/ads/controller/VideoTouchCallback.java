package gg.branoza.mobile.ycm.android.ads.controller;

import android.view.MotionEvent;
import android.view.View;
import gg.branoza.mobile.ycm.android.ads.conListener.AdOnTouchListener;

/**
 * A touch that ends on the creative opens its click URL.
 */
final class VideoTouchCallback implements AdOnTouchListener
{
	private final AdVideoController mController;

	VideoTouchCallback(AdVideoController controller)
	{
		mController = controller;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		if (event.getAction() != MotionEvent.ACTION_UP || mController.mAdMateriadl == null
				|| mController.mAdMateriadl.getcUrl() == null)
		{
			return false;
		}
		mController.onClickVideo(mController.mAdMateriadl.getcUrl());
		return true;
	}
}
