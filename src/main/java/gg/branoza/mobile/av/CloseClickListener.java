package gg.branoza.mobile.av;

import android.view.View;

/**
 * The dialog's close button: unless the app takes the close over, the dialog closes and the
 * adapter reports a close by the user.
 */
class CloseClickListener implements View.OnClickListener {
	private final ShowFullScreenDialog owner;

	CloseClickListener(ShowFullScreenDialog owner, View adView) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.mobileAdapter != null && owner.mobileAdapter.onClickCloseButton()) {
			return;
		}
		owner.closeDialog();
		if (owner.mobileAdapter != null) {
			owner.mobileAdapter.sendInterstitialCloseed(false);
		}
	}
}
