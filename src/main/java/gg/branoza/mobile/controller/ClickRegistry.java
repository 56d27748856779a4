package gg.branoza.mobile.controller;

import gg.branoza.mobile.adp.MobileAdapter;

import java.util.HashMap;

/**
 * The adapters whose landing page is open, keyed by the adapter's toString() (the
 * "sendClickSingleton" extra), so the page can tell its adapter when it has loaded.
 */
public final class ClickRegistry {

	private static HashMap<String, MobileAdapter> adapterMap;

	private ClickRegistry() {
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
