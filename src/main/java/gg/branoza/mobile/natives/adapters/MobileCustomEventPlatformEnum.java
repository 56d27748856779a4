package gg.branoza.mobile.natives.adapters;

/**
 *此处填入自定义 广告平台渠道编号
 *	如：	
 * MobileCustomEventPlatform_1
 *MobileCustomEventPlatform_2
 *MobileCustomEventPlatform_3
 *...
 *...
 *
 *格式（不能少）
 */
public enum MobileCustomEventPlatformEnum {
	/**
	 * Add new entries at the end so existing ordinals do not change.
	 */
	MobileCustomEventPlatform_1,
	MobileCustomEventPlatform_2,
	MobileCustomEventPlatform_3;
}
