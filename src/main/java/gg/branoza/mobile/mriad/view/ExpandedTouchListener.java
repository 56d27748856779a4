package gg.branoza.mobile.mriad.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * The backdrop of an expanded ad takes the touches, so nothing beneath it reacts.
 */
class ExpandedTouchListener implements View.OnTouchListener {

	ExpandedTouchListener(MobileRMWebView view) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
