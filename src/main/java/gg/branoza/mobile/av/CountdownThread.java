package gg.branoza.mobile.av;

/**
 * Counts the dialog's countdown down a second at a time on its label, then closes the dialog
 * and reports an automatic close.
 */
class CountdownThread extends Thread {
	private final ShowFullScreenDialog owner;

	CountdownThread(ShowFullScreenDialog owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int remaining = owner.countdownMillis;
		if (remaining <= 0) {
			return;
		}
		while (remaining > 0) {
			try {
				Thread.sleep(Math.min(1000, remaining));
			} catch (InterruptedException e) {
				return;
			}
			remaining -= 1000;
			final int seconds = Math.max(remaining, 0) / 1000;
			owner.mainHandler.post(() -> {
				if (owner.countdownText != null) {
					owner.countdownText.setText("\u5e7f\u544a\u5c06\u5728" + seconds + "\u79d2\u4ee5\u540e\u5173\u95ed");
				}
			});
		}
		owner.mainHandler.post(() -> {
			if (owner.getDialogIsOpened()) {
				owner.closeDialog();
				if (owner.mobileAdapter != null) {
					owner.mobileAdapter.sendInterstitialCloseed(true);
				}
			}
		});
	}
}
