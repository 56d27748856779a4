package gg.branoza.mobile.util;

public enum MobileType {
	/**
	 * Represents a banner advertising platform type.
	 */
	Banner,
	/**
	 * Represents a custom platform.
	 */
	Custom,
}
