/*
 * Integer codes for ad size choices. The values 0 to 3 are distinct, so they can be compared or
 * switched on directly.
 */
package gg.branoza.mobile.util;

/**
 * Ad Size supported by AdsMOGO
 * 
 * 
 */
public class MobileSize {

	/**
	 * 
	 * 标准banner
	 * */
	public static final int AdsMoGoBanner = 0;

	/**
	 * 
	 * 中等banner
	 * */
	public static final int AdsMoGoMediumBanner = 1;

	
	/**
	 * 
	 * 较大banner
	 * */
	public static final int AdsMoGoLargerBanner = 2;

	
	public static final int MobileAutomaticScreen = 3;
}
