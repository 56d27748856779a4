package gg.branoza.mobile.util;

/**
 * <p>
 * AdsMOGO Splash screen display mode.
 * </p>
 * 
 *
 */
public enum MobileSplashMode {
	
	/**
	 * Full-screen Mode
	 */
	FULLSCREEN,
	
	/**
	 * Top-screen Mode
	 */
	TOP,
	
	/**
	 * Bottom-screen Mode
	 */
	BOTTOM;

}
