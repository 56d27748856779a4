package gg.branoza.mobile.util;

import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;

/**
 * Drops the cached configs, so that the next ad fetches its config again.
 */
public class CacheCleaner {

	public static void clean() {
		MobileConfigCenter.cachedConfigs.clear();
	}
}
