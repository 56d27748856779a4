package gg.branoza.mobile.av;

import android.content.DialogInterface;

/**
 * A dialog the user cancelled (not one closed by closeDialog) reports the close to its adapter.
 */
class DismissCancelListener implements DialogInterface.OnCancelListener {
	private final ShowFullScreenDialog owner;

	DismissCancelListener(ShowFullScreenDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (owner.closeOnDismiss && owner.mobileAdapter != null) {
			owner.mobileAdapter.sendInterstitialCloseed(false);
		}
	}
}
