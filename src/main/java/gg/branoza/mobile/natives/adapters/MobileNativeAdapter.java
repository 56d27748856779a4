/*
 * Base for per-network native ad adapters. It holds the ration being served, the app id, the
 * config and a core listener, and turns a network's outcome into one report to that listener. A
 * subclass's handle starts the request and may call startTimer first; the network's answer or the
 * TimeoutTask then leads to sendResult, which cancels the timer and reports either success with
 * the infos list or failure. initAdsCount should run after setAppID so the counter records the
 * right id. Show and click events are passed on through sendOnAttachAdView and sendonClickAd.
 */
package gg.branoza.mobile.natives.adapters;

import android.app.Activity;

import gg.branoza.mobile.natives.MobileNativeAdInfo;
import gg.branoza.mobile.natives.config.MobileNativeConfigData;
import gg.branoza.mobile.natives.controller.MobileNativeCoreListener;
import gg.branoza.mobile.natives.model.Ration;
import gg.branoza.mobile.natives.statistics.AdsCount;
import gg.branoza.mobile.util.L;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;

public abstract class MobileNativeAdapter {

    // Ad network types.
    /** Network type for ads from Adwo. */
    public static final int NETWORK_TYPE_ADWO = 33;
    public static final int NETWORK_TYPE_INMOBI = 18;
	/** customEvent */
	public static final int NETWORK_TYPE_CUSTOM = 9;
	public static final int NETWORK_TYPE_MOBISAGE = 31;
	public static final int NETWORK_TYPE_RECOMMENDAD = 54;
	public static final int NETWORK_TYPE_PREMIUMAD = 48;
	public static final int NETWORK_TYPE_EXCHANGE = 45;
	public static final int NETWORK_TYPE_GUANGDIANTONG = 107;
	/** Network type for ads from Tanx. */
	public static final int NETWORK_TYPE_TANX = 55;
	
	/** CustomEventPlatForm */
	public static final int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_1 = 81;
	public static final int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_2 = 82;
	public static final int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_3 = 83;


    private Ration ration = null;
    private String appId = "";
    protected static int TIMEOUT_TIME = 15 * 1000;// 超时时间
	// 接广告请求的结果回调Timer
	private Timer timer;
	/**
	 * This value is static, so every adapter shares it. startTimer replaces it only when a ration
	 * has a nonzero timeOut; otherwise the last value set by any adapter, or 8000, is used.
	 */
	private static int timeoutMillis = 8000;
	public MobileNativeCoreListener adsMogoNativeCoreListener;
	public MobileNativeAdInfo adsMogoNativeAdInfo;
	public Activity activity;
	public List<MobileNativeAdInfo> infos;
    public WeakReference<Activity> weakReference ;
    /**
     * The field is private and only ever set to false, so each adapter instance reports at most
     * one success or failure.
     */
    private boolean canSendResult = true;
    private MobileNativeConfigData configData;
    public AdsCount ads;
	public MobileNativeAdapter(Ration ration, Activity activity) {
		super();
		this.ration = ration;
		this.weakReference = new WeakReference<Activity>(activity);
	}

	public abstract void handle(int adNum);
	public abstract void finish();
	public void requestTimeOut(){}
	public void clearCache(){}
    public void changeCurrentActivity(){
    	
    }
	protected void finalize(){
		L.v("AdsMOGO SDK", "MobileNativeAdapter finalize,type:"+getRation().type);
	}
	public void setMobileNativeConfigData(MobileNativeConfigData configData){
		this.configData = configData;
	}
	public MobileNativeConfigData getMobileNativeConfigData(){
		return configData;
	}
	public void setMobileNativeCoreListener(MobileNativeCoreListener adsMogoNativeCoreListener){
		this.adsMogoNativeCoreListener = adsMogoNativeCoreListener;
	}
	
	public MobileNativeCoreListener getMobileNativeCoreListener(){
		return adsMogoNativeCoreListener;
	}
	public Ration getRation() {
		return ration;
	}

	public void setRation(Ration ration) {
		this.ration = ration;
	}

	public String getAppID() {
		return appId;
	}

	public void setAppID(String appId) {
		this.appId = appId;
	}

	@Override
	public Object clone() {  
		MobileNativeAdapter adapter = null;  
        try{  
        	adapter = (MobileNativeAdapter)super.clone();  
        }catch(CloneNotSupportedException e) {  
            e.printStackTrace();  
        }  
        return adapter;  
    }
	public void initAdsCount(){
		ads = new AdsCount();
		ads.setName(ration.name);
		ads.setNid(ration.nid);
		ads.setType(ration.type);
		ads.setAppid(appId);
		ads.setAdsize("80");
	}
	
	public void shoutdownTimer() {
		L.i("AdsMOGO SDK", "shoutdownTimer");
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	/**
	 * 开始计时器
	 * 
	 */
	public void startTimer() {
		// A timeOut of 0 keeps the previous value. With a ration timeOut of 5000 the timer runs
		// 5000 ms, and a later ration with 0 still gets 5000.
		if(getRation().timeOut != 0){
			timeoutMillis = getRation().timeOut;//开始接广告后重新设置超时时间
		}
		L.i("AdsMOGO SDK", "startTimer time:" + timeoutMillis);
		// A negative timeout starts no timer, so this mechanism never times the request out.
		if(timeoutMillis < 0){
			L.e("AdsMOGO SDK", "startTimer time < 0");
			return;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		
		timer = new Timer();
		TimeoutTask timoutTask = new TimeoutTask(this);
		timer.schedule(timoutTask, timeoutMillis);
	}
	
	
	/**
	 * The timer is cancelled first so that a pending timeout cannot report as well. Nothing is
	 * sent while activity is null or finishing, and in that case canSendResult stays true.
	 */
	public void sendResult(boolean success,AdsCount adsCount) {
		shoutdownTimer();
		if (activity != null && !activity.isFinishing()) {
			if (adsMogoNativeCoreListener != null && canSendResult) {
				if (!success) {
					adsMogoNativeCoreListener.onRequestFailure(adsCount);
				} else {
					adsMogoNativeCoreListener.onRequestSuccess(infos,adsCount);
				}
				canSendResult = false;
			} else {
				L.e("AdsMOGO SDK", "Do not send,isSendRequstSuccessOrFailure is "
								+ canSendResult);
			}
		}
	}
	
	public void  sendOnAttachAdView(AdsCount adsCount){
		if (adsMogoNativeCoreListener != null) {
			adsMogoNativeCoreListener.onShowSuccess(adsCount);
		}
	}
	
	public void  sendonClickAd(AdsCount adsCount){
		if (adsMogoNativeCoreListener != null) {
			adsMogoNativeCoreListener.onClickAd(adsCount);
		}
	}
}
