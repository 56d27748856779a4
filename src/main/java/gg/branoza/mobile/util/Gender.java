package gg.branoza.mobile.util;

/**
 * The user's gender for targeting.
 */
public enum Gender {
	UNKNOWN, MALE, FEMALE
}
