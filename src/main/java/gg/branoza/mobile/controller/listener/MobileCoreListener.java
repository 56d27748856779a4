/*
 * Callbacks for the outcome of an ad request and the end of playback. The second requestAdSuccess
 * overload also passes transition and duration values.
 */
package gg.branoza.mobile.controller.listener;

import android.view.ViewGroup;

/**
 * 广告请求监听接口
 */ 
public interface MobileCoreListener {
	
    void requestAdSuccess(ViewGroup bannerRootView, int adType);
    
    void requestAdSuccess(ViewGroup bannerRootView, int adType, int transition, int duration);
    
    void requestAdFail(ViewGroup bannerRootView);
    
    void playEnd();
    
    void ErrorPlayEnd();
}
