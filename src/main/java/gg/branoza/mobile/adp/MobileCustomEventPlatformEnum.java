/*
 * Names three custom event platform slots, with no values attached.
 */
package gg.branoza.mobile.adp;

public enum MobileCustomEventPlatformEnum {

	/**
	 * 自定义接口平台1
	 */
	MobileCustomEventPlatform_1,
	
	/**
	 * 自定义接口平台2
	 */
	MobileCustomEventPlatform_2,
	
	/**
	 * 自定义接口平台3
	 */
	MobileCustomEventPlatform_3,
	
}
