package gg.branoza.mobile.av;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the landing page gives it focus, so its fields take input; the touch goes on to the
 * page.
 */
class WebTouchListener implements View.OnTouchListener {

	WebTouchListener(MobileWebView activity) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && !v.hasFocus()) {
			v.requestFocus();
		}
		return false;
	}
}
