/*
 * Two public flags, isSendShow and isSendClick, both start true.
 */
package gg.branoza.mobile.natives.adapters;

public class MobileNativeAdapterCountListeneParent {

	public boolean isSendShow = true;
	public boolean isSendClick = true;

}
