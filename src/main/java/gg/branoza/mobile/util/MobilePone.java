/*
 * Process-wide mutable string that starts empty.
 */
package gg.branoza.mobile.util;

public class MobilePone {

	public static String PONE_NUM = "";

}
