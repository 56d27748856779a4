/*
 * Carries one native ad's content map and passes view attachment and clicks on to the adapter
 * listener given to it.
 */
package gg.branoza.mobile.natives;

import android.view.ViewGroup;

import gg.branoza.mobile.natives.adapters.MobileNativeAdapterListener;
import gg.branoza.mobile.util.L;

import java.util.HashMap;

public class MobileNativeAdInfo {

	private HashMap<String,Object> content;
	private MobileNativeAdapterListener adapterListener;

	public HashMap<String, Object> getContent() {
		return content;
	}

	public void setContent(HashMap<String, Object> content) {
		this.content = content;
	}

	public void setMobileNativeAdapterListener(MobileNativeAdapterListener adapterListener){
		this.adapterListener = adapterListener;
	}
	
	/**
	 * The listener must be set first; a null layout is only logged, and nothing is forwarded.
	 */
	public void attachAdView(ViewGroup layout){
		if(layout != null){
			L.d("AdsMOGO SDK", "MobileNativeAdInfo attachAdView");
			adapterListener.onAttachAdView(layout);
		}else{
			L.e("AdsMOGO SDK", "MobileNativeAdInfo attachAdView is null");
		}
	}
	
	/**
	 * The call is forwarded to the listener without a guard.
	 */
	public void clickAd(){
		adapterListener.onClickAd();
	}
}
