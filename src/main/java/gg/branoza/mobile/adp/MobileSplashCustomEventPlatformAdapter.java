/*
 * Base for splash adapters: handle starts the splash timer and hands off to startSplashAd, and
 * subclasses report back through the notifyAdsmogo methods. Every path that ends the request goes
 * through finishRequest, which stops the timer and tells the core listener. That includes failures
 * found while looking up the activity or the view group. A failure drops the listener, so later
 * reports for this request go nowhere. A success keeps it, so a later close can still call
 * playEnd.
 */
package gg.branoza.mobile.adp;

import android.app.Activity;
import android.view.ViewGroup;

import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.splash.MobileSplashCore;
import gg.branoza.mobile.util.L;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class MobileSplashCustomEventPlatformAdapter extends MobileAdapter{
	
	public MobileSplashCustomEventPlatformAdapter(MobileConfigInterface adsInterface, Ration ration) {
		super(adsInterface, ration);
		L.d("AdsMOGO SDK", "MobileSplashCustomEventPlatformAdapter start,"+"name:"+ration.name);
	}
	
	/**
	 * Parses the ration key as JSON on every call; a key that is not JSON, or a missing entry, is
	 * logged and gives the empty string.
	 */
	private String readConfigValue(String Key){
		L.d("AdsMOGO SDK", "MobileSplashCustomEventPlatformAdapter getAPPID");
		String appidString = "";
		 try {
	         JSONObject json = new JSONObject(this.getRation().key);
	         appidString = json.getString(Key);
	     } catch (Exception e) {
	    	 L.e("AdsMOGO SDK", "CustomEventPlatform getAPPID error:" +e.getMessage());
	     }
		return appidString;
	}

	/**
	 * Returns the APPID-1 value from the ration key, or an empty string if it cannot be read.
	 */
	public String getAPPID_1() {
		L.d("AdsMOGO SDK", "MobileSplashCustomEventPlatformAdapter getAPPID_1");
		return readConfigValue("APPID-1");
	}

	/**
	 * Returns the APPID-2 value from the ration key, or an empty string if it cannot be read.
	 */
	public String getAPPID_2() {
		L.d("AdsMOGO SDK", "MobileSplashCustomEventPlatformAdapter getAPPID_2");
		return readConfigValue("APPID-2");
	}
	
	/**
	 * Each missing link (config interface, activity reference, activity) also reports the request
	 * as failed, so a caller that gets null does not need to report again.
	 */
	public Activity getMobileActivity() {
		L.d("AdsMOGO SDK", "MobileSplashCustomEventPlatformAdapter getMobileActivity");
		MobileConfigInterface adsMogoInterface = adsMogoConfigInterfaceReference.get();
		if (adsMogoInterface == null) {
			finishRequest(false);
			return null;
		}
		WeakReference<Activity> mWeakReference = adsMogoInterface.getActivityReference();
		if ( mWeakReference == null) {
			finishRequest(false);
			return null;
		}
		Activity mActivity = mWeakReference.get();
		if ( mActivity == null ) {
			finishRequest(false);
			return null;
		}
		return mActivity;
	}
	
	protected String getAdsPlatformName(){
		String result ="";
		if (getRation() != null)
			result = getRation().name;
		L.d("AdsMOGO SDK", "MobileSplashCustomEventPlatformAdapter getAdsPlatformName:"+result);
		return result;
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {

	}

	@Override
	public void handle() {
		// The timer starts before the subclass begins, so a silent subclass still ends in
		// requestTimeOut and a failure.
		startSplashTimer();
		L.d("AdsMOGO SDK", "MobileSplashCustomEventPlatformAdapter startSplashAd");
		startSplashAd();
	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "ad : "
				+ getAdsPlatformName() + " time out");
		
		finishRequest(false);
	}

	@Override
	public void clearCache() {
		L.d("AdsMOGO SDK",
				"MobileSplashCustomEventPlatformAdapter onFinishClearCache");
		super.clearCache();
		onFinishClearCache();
	}
    
    protected void notifyAdsmogoAdRequestAdFail(){
    	L.d("AdsMOGO SDK",
				"MobileSplashCustomEventPlatformAdapter notifyAdsmogoAdRequestAdFail");
		finishRequest(false);
    }
    
    protected void notifyAdsmogoAdShowSuccess(){

    	// A successful show is what counts as request success here; there is no separate success
    	// call for the request stage.
    	finishRequest(true);
    }
    
    protected void notifyAdsmogoAdClicked(){
    	L.d("AdsMOGO SDK",
				"MobileSplashCustomEventPlatformAdapter notifyAdsmogoAdClicked");
    	// Clicks are counted through the splash core's weak reference; if the core has been
    	// collected, the click is dropped.
    	MobileSplashCore adsmogosplashCore = adsmogosplashCoreReference.get();
		if (adsmogosplashCore != null) {
			adsmogosplashCore.countClick(this.getRation());
		}
    }
    
    protected void notifyAdsmogoAdCloseed(){
    	L.d("AdsMOGO SDK",
				"MobileSplashCustomEventPlatformAdapter notifyAdsmogoAdCloseed");
    	// The listener is cleared after playEnd, so a repeated close signals the end only once.
    	if (adsMogoCoreListener != null) {
			adsMogoCoreListener.playEnd();
			adsMogoCoreListener = null;
		}
    }
    
    /**
     * Stops the timer on every outcome. On success the listener gets a null view group and the
     * ration's type and is kept for a later close. On failure it gets requestAdFail(null) and is
     * dropped, so later calls only stop the timer.
     */
    private void finishRequest(boolean isSuccess){
    	shoutdownTimer();
    	if(this.adsMogoCoreListener!=null){
    		if(isSuccess)
    			this.adsMogoCoreListener.requestAdSuccess(null, getRation().type);
    		else{
    			this.adsMogoCoreListener.requestAdFail(null);
    			this.adsMogoCoreListener = null;
    		}
    	}
    }

	public abstract void startSplashAd();
	
	public abstract void onFinishClearCache();
	
	/**
	 * Returns the config center's view for the subclass to fill. If the interface or the center is
	 * missing, it reports failure and returns null.
	 */
	public ViewGroup getAdViewGroup(){
		L.d("AdsMOGO SDK",
				"MobileSplashCustomEventPlatformAdapter getAdViewGroup");
		MobileConfigInterface adsMogoInterface = adsMogoConfigInterfaceReference.get();
		if (adsMogoInterface == null) {
			finishRequest(false);
			L.e("AdsMOGO SDK",
					"MobileSplashCustomEventPlatformAdapter getAdViewGroup null");
			return null;
		}
		if ( adsMogoInterface.getMobileConfigCenter() == null ) {
			finishRequest(false);
			L.e("AdsMOGO SDK",
					"MobileSplashCustomEventPlatformAdapter getAdViewGroup null");
			return null;
		}
		return adsMogoInterface.getMobileConfigCenter().getView();
	}

}
