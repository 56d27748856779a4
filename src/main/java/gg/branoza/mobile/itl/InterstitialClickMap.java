package gg.branoza.mobile.itl;

import gg.branoza.mobile.adp.MobileAdapter;

import java.util.HashMap;

/**
 * The interstitial adapters whose S2S video page is open, keyed by the "adsMogoInterstitialSendCount"
 * extra (the adapter's toString()), so the page can report back to its adapter.
 */
public final class InterstitialClickMap {

	private static HashMap<String, MobileAdapter> adapterMap;

	private InterstitialClickMap() {
	}

	/** Makes the map on first use. */
	public static synchronized void ensureMap() {
		if (adapterMap == null) {
			adapterMap = new HashMap<String, MobileAdapter>();
		}
	}

	public static synchronized HashMap<String, MobileAdapter> getAdapterMap() {
		ensureMap();
		return adapterMap;
	}
}
