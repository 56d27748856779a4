/*
 * Base for custom-platform adapters whose subclass only fetches ads and reports back. handle
 * stores the requested count, takes the activity from the weak reference, starts the timeout
 * timer, creates a fresh infos list and calls startRequestNativeAd. The subclass adds each ad
 * through addNativeAdInfo, then calls notifyAdsmogoAdRequestAdSuccess or
 * notifyAdsmogoAdRequestAdFail; both end in sendResult. App ids are read as JSON from the ration's
 * key.
 */
package gg.branoza.mobile.natives.adapters;

import android.app.Activity;

import gg.branoza.mobile.natives.MobileNativeAdInfo;
import gg.branoza.mobile.natives.model.Ration;
import gg.branoza.mobile.natives.statistics.AdsCount;
import gg.branoza.mobile.util.L;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public abstract class MobileNativeCustomEventPlatformAdapter extends MobileNativeAdapter {
	public MobileNativeCustomEventPlatformAdapter(Ration ration, Activity activity) {
		super(ration, activity);		
		L.d("AdsMOGO SDK", "MobileNativeCustomEventPlatform start,name:"+ration.name);
	}
	
	@Override
	public void handle(int adNum) {
		// ads is created by initAdsCount, which must have run before handle.
		ads.setAdn(adNum);
		activity = weakReference.get();
		// If the activity is gone, no timer starts and no request or result follows.
		if(activity == null){
			L.e("AdsMOGO SDK", "activity is null!");
		}else {
			startTimer();
			infos = new ArrayList<MobileNativeAdInfo>();
			startRequestNativeAd(adNum);
		}
	}

	/**
	 * 开始请求原生广告
	 */
	public abstract void startRequestNativeAd(int adNum);
	
	/**
	 * 从后台返回的json中获取appid
	 * @param keyName
	 */
	private String getJsonValue(String keyName) {
		L.d("AdsMOGO SDK", "MobileNativeCustomEventPlatform getAPPID");
		String keyMixAppId = "";
		try {
			// The key is parsed on every call. Bad JSON or a missing name is logged and yields an
			// empty string.
			JSONObject jsonObject = new JSONObject(getRation().key);
			keyMixAppId = jsonObject.getString(keyName);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "MobileNativeCustomEventPlatform getAPPID error:"+e.getMessage());
		}
		return keyMixAppId;
	}
	
	/**
	 * 第一个appid
	 */
	public String getAPPID_1() {
		L.d("AdsMOGO SDK", "MobileNativeCustomEventPlatform getAPPID_1");
		return getJsonValue("APPID-1");
	}

	/**
	 * 第二个appid
	 */
	public String getAPPID_2() {
		L.d("AdsMOGO SDK", "MobileNativeCustomEventPlatform getAPPID_2");
		return getJsonValue("APPID-2");
	}
	/**
	 * 广告平台名称
	 */
	protected String getAdsPlatformName(){
		String name = "";
		if(getRation()!=null){
			name = getRation().name;
		}
		L.d("AdsMOGO SDK", "MobileNativeCustomEventPlatform getAdsPlatformName:"+name);
		return name;
	}
	/**
	 * 通知Adsmogo,广告平台请求结果:失败
	 */
	protected void notifyAdsmogoAdRequestAdFail(){
		L.d("AdsMOGO SDK", "MobileBannerCustomEventPlatform notifyAdsmogoAdRequestAdFail");
		try{
			ads.setAdr(0);
			sendResult(false,ads);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 通知Adsmogo,广告平台请求结果:成功
	 */
	protected void notifyAdsmogoAdRequestAdSuccess(){
		L.d("AdsMOGO SDK", "MobileBannerCustomEventPlatform notifyAdsmogoAdRequestAdSuccess");
		try{
			if(infos!=null){
				// The reported count is the number of collected ads: three addNativeAdInfo calls
				// give adr 3, while failure and timeout report 0.
				ads.setAdr(infos.size());
			}
			sendResult(true,ads);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void finish() {
	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "ad : " + getAdsPlatformName() + " time out");
		// Once this failure is delivered, sendResult's once-only rule drops any later success from
		// the platform.
		ads.setAdr(0);
		sendResult(false,ads);
	}
	
	/**
	 * 添加到 infos；
	 * @param nativeAdInfo
	 */
	public void addNativeAdInfo(HashMap<String,Object> nativeAdInfo,MobileNativeAdapterListener adapterListener){
		// Each ad gets its own AdsCount, with nwid set to the ration type, and its listener is
		// wrapped in a NativeAdInfoListener. Any exception is printed, and that ad is skipped.
		try{
			adsMogoNativeAdInfo = new MobileNativeAdInfo();
			AdsCount adsCount = new AdsCount();
			adsCount.setAppid(this.getAppID());
			adsCount.setNid(getRation().nid);
			adsCount.setType(getRation().type);
			adsCount.setNwid(getRation().type);
			adsCount.setAdsize("80");
			adsCount.setAdid("");
			adsMogoNativeAdInfo.setContent(nativeAdInfo);
			
			adsMogoNativeAdInfo.setMobileNativeAdapterListener(new NativeAdInfoListener(this,adsCount,adapterListener));
			infos.add(adsMogoNativeAdInfo);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
}
