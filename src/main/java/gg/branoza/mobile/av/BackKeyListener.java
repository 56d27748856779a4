package gg.branoza.mobile.av;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The Back key asks the app first, like the close button; if the app does not take it over, the
 * dialog cancels and DismissCancelListener reports the close.
 */
class BackKeyListener implements DialogInterface.OnKeyListener {
	private final ShowFullScreenDialog owner;

	BackKeyListener(ShowFullScreenDialog owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
				&& owner.mobileAdapter != null && owner.mobileAdapter.onClickCloseButton();
	}
}
