package gg.branoza.mobile.itl;

import gg.branoza.mobile.adp.MobileAdapter;

import java.lang.ref.WeakReference;

/**
 * Finishes an adapter the core has dropped from its map and takes it out of the adapter list. The
 * reference, or what it points to, may already be gone.
 */
class AdapterDestroyRunnable implements Runnable {
	private final WeakReference<MobileAdapter> reference;

	AdapterDestroyRunnable(MobileInterstitialCore core, WeakReference<MobileAdapter> reference) {
		this.reference = reference;
	}

	@Override
	public void run() {
		MobileAdapter adapter = reference == null ? null : reference.get();
		if (adapter != null) {
			adapter.finish();
			adapter.clearCache();
		}
	}
}
