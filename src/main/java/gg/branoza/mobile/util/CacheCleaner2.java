package gg.branoza.mobile.util;

import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;

/**
 * Drops the configs kept by name, so that the next ad fetches its config again.
 */
public class CacheCleaner2 {

	public static void clean() {
		MobileConfigCenter.configsByName.clear();
	}
}
