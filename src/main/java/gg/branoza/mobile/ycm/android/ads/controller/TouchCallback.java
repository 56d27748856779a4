package gg.branoza.mobile.ycm.android.ads.controller;

import android.view.MotionEvent;
import android.view.View;
import gg.branoza.mobile.ycm.android.ads.base.AdMaterial;
import gg.branoza.mobile.ycm.android.ads.conListener.AdOnTouchListener;

/**
 * A touch that ends on the creative opens its click URL.
 */
abstract class TouchCallback<C extends AdBaseController> implements AdOnTouchListener
{
	final C mController;

	TouchCallback(C controller)
	{
		mController = controller;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		AdMaterial material = material();
		if (event.getAction() != MotionEvent.ACTION_UP || material == null || material.getcUrl() == null)
		{
			return false;
		}
		onClick(material.getcUrl());
		return true;
	}

	/** The controller's creative, null before it has one. */
	abstract AdMaterial material();

	/** Opens the click URL through the controller. */
	abstract void onClick(String url);
}
