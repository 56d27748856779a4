package gg.branoza.mobile.mriad.view;

import android.view.View;

/**
 * The close button of an expanded ad closes it.
 */
class CloseButtonListener implements View.OnClickListener {
	private final MobileRMWebView view;

	CloseButtonListener(MobileRMWebView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.close();
	}
}
