package gg.branoza.mobile.util;

/**
 * Positions on the screen.
 * 
 */
public enum MobileLayoutPosition {
	
	/**
	 * The left, top position of the screen
	 */
	LEFT_TOP, 
	
	/**
	 * The top position in the center of the screen
	 */
	CENTER_TOP, 
	
	/**
	 * The right, top position of the screen
	 */
	RIGHT_TOP,
	
	/**
	 * The left position in the center of the screen
	 */
	LEFT_MIDDLE, 
	
	/**
	 * The center of the screen
	 */
	CENTER_MIDDLE, 
	
	/**
	 * The right position in the center of the screen
	 */
	RIGHT_MIDDLE,
	
	/**
	 * The left, bottom position of the screen
	 */
	LEFT_BOTTOM, 
	
	/**
	 * The bottom, in the center of the screen
	 */
	CENTER_BOTTOM, 
	
	/**
	 * The right, bottom position of the screen
	 */
	RIGHT_BOTTOM;

}
