package gg.branoza.mobile.mriad.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * The video frame takes the touches, so the ad beneath it does not react.
 */
class VideoTouchListener implements View.OnTouchListener {

	VideoTouchListener(MobileRMWebView view) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
