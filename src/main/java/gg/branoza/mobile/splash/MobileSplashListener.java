package gg.branoza.mobile.splash;

import gg.branoza.mobile.adp.MobileCustomEventPlatformEnum;
import gg.branoza.mobile.adp.MobileSplashCustomEventPlatformAdapter;

/**
 *用于监听开启页状态
 *
 */
public interface MobileSplashListener {
	/**
	 * <br>当开启页关闭时回调此方法。
	 */
	public void onSplashClose();

	/**
	 * 请求成功并第一次展示的时候，会回调此方法。
	 */
	public void onSplashSucceed();

	/**
	 *当开启页产生错误时，会回调此方法,传入的为错误信息。
	 */
	public void onSplashError(String msg);

	/**
	 * 当开启页被点击，且即将跳转到他处时，会调用此方法。
	 */
	public void onSplashClickAd(String name);
	
	/**
	 * 当开启页被点击，且即将跳转到他处时,无论是否真的进行了跳转，都会调用此方法
	 */
	public void onSplashRealClickAd(String name);
	
	
	/**
	 * 子类覆盖此方法，以使用自定义Adapter
	 */
	public Class<? extends MobileSplashCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(MobileCustomEventPlatformEnum type);
}
