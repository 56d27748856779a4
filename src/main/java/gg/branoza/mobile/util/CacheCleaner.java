package gg.branoza.mobile.util;

import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;

/**
 * Drops MobileConfigCenter's kept configs, so that the next ad fetches its config again.
 */
public class CacheCleaner {

	/**
	 * Drops the cached configs, so that the next ad fetches its config again.
	 */
	public static void cleanCachedConfigs() {
		MobileConfigCenter.cachedConfigs.clear();
	}

	/**
	 * Drops the configs kept by name, so that the next ad fetches its config again.
	 */
	public static void cleanConfigsByName() {
		MobileConfigCenter.configsByName.clear();
	}
}
