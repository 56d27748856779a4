/*
 * Callbacks a host receives across the ad lifecycle, from initialisation and requests through
 * receipt, clicks and closing. getCustomEvemtPlatformAdapterClass lets the host map each platform
 * enum value to its own banner adapter class.
 */
package gg.branoza.mobile.controller.listener;

import android.view.ViewGroup;

import gg.branoza.mobile.adp.MobileBannerCustomEventPlatformAdapter;
import gg.branoza.mobile.adp.MobileCustomEventPlatformEnum;

public interface MobileListener {
    public void onReceiveAd(ViewGroup rootView, String adType);
    public void onRequestAd(String adType);
    public void onCloseMogoDialog();
    
    public void onInitFinish();
    
    public void onFailedReceiveAd();
    
    public void onClickAd(String packageName);
    
    /**
     * 广告点击实际生效 
     */
    public void onRealClickAd(); 
    
    /**
     * 广告关闭
     */
    public boolean onCloseAd();
    
    public Class<? extends MobileBannerCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(MobileCustomEventPlatformEnum mobileCustomEventPlatformEnum);

}
