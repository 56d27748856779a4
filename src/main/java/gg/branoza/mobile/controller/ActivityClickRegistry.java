package gg.branoza.mobile.controller;

import gg.branoza.mobile.adp.MobileAdapter;

import java.util.HashMap;

/**
 * The adapters whose in-app browser is open, keyed by the adapter's toString() (the
 * "sendClickSingleton" extra), so the browser can tell its adapter when it opens and closes.
 */
public final class ActivityClickRegistry {

	private static HashMap<String, MobileAdapter> adapterMap;

	private ActivityClickRegistry() {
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
