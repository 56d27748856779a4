/*
 * Base for interstitial adapters that leave the real network work to a subclass. handle starts the
 * full-request timer and then calls startRequestInterstitialAd. showInterstitialAd runs the parent
 * first and then startShowInterstitialAd, and clearCache ends in onFinishClearCache. Subclasses
 * report back through the notifyAdsmogo methods, which become the parent's sendInterstitial calls.
 * A successful show arms a 90-second close timer held in closeTimer; a user close or the timer
 * firing cancels it and reports the ad closed.
 */
package gg.branoza.mobile.adp;

import android.app.Activity;

import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.util.L;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public abstract class MobileInterstitialCustomEventPlatformAdapter extends MobileAdapter{
	
	/**
	 * Non-null only between a successful show and the close or timeout that ends it;
	 * cancelCloseTimer always runs before a new timer is stored, so timers never pile up.
	 */
	private Timer closeTimer = null;

	public MobileInterstitialCustomEventPlatformAdapter(MobileConfigInterface adsInterface, Ration ration) {
		super(adsInterface, ration);
		L.d("AdsMOGO SDK", "MobileInterstitialCustomEventPlatform start,"+"name:"+ration.name);
	}
	
	/**
	 * Parses the ration key as a JSON object on every call and returns the string under Key; a key
	 * that is not JSON, or a missing entry, is logged and yields the empty string.
	 */
	private String readConfigValue(String Key){
		L.d("AdsMOGO SDK", "MobileInterstitialCustomEventPlatform getAPPID");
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
		L.d("AdsMOGO SDK", "MobileInterstitialCustomEventPlatform getAPPID_1");
		return readConfigValue("APPID-1");
	}

	/**
	 * Returns the APPID-2 value from the ration key, or an empty string if it cannot be read.
	 */
	public String getAPPID_2() {
		L.d("AdsMOGO SDK", "MobileInterstitialCustomEventPlatform getAPPID_2");
		return readConfigValue("APPID-2");
	}
	
	/**
	 * Follows the weak reference to the config interface, then its activity reference, then the
	 * activity; if any link is gone it returns null without reporting a failure, so callers must
	 * handle null themselves.
	 */
	protected Activity getCurrActivity(){
		L.d("AdsMOGO SDK", "MobileInterstitialCustomEventPlatform getMobileActivity");
		MobileConfigInterface adsMogoInterface = adsMogoConfigInterfaceReference.get();
		if (adsMogoInterface == null) {
			return null;
		}
		WeakReference<Activity> mWeakReference = adsMogoInterface.getActivityReference();
		if ( mWeakReference == null) {
			return null;
		}
		Activity mActivity = mWeakReference.get();
		if ( mActivity == null ) {
			return null;
		}
		return mActivity;
	}
	
	protected String getAdsPlatformName(){
		String result ="";
		if (getRation() != null)
			result = getRation().name;
		L.d("AdsMOGO SDK", "MobileInterstitialCustomEventPlatform getAdsPlatformName:"+result);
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
		// The timer starts before the request, so a subclass that never reports back still ends in
		// requestTimeOut, which reports failure.
		startFullTimer();
		L.d("AdsMOGO SDK", "MobileInterstitialCustomEventPlatform startRequestInterstitialAd");
		startRequestInterstitialAd();
	}

	
	@Override
	public void showInterstitialAd() {
		L.d("AdsMOGO SDK", "MobileInterstitialCustomEventPlatform startShowInterstitialAd");
		super.showInterstitialAd();
		startShowInterstitialAd();
	}

	@Override
	public void requestTimeOut() {
		// A timeout is reported the same way as a failed request, through
		// sendInterstitialRequestResult(false).
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "ad : "
				+ getAdsPlatformName() + " time out");
		
		sendInterstitialRequestResult(false);
	}

	@Override
	public void clearCache() {
		L.d("AdsMOGO SDK",
				"MobileInterstitialCustomEventPlatform onFinishClearCache");
		super.clearCache();
		onFinishClearCache();
	}
	
    protected void notifyAdsmogoAdRequestAdSuccess(){
    	L.d("AdsMOGO SDK",
				"MobileInterstitialCustomEventPlatform notifyAdsmogoAdRequestAdSuccess");
		sendInterstitialRequestResult(true);
    }
    
    protected void notifyAdsmogoAdRequestAdFail(){
    	L.d("AdsMOGO SDK",
				"MobileInterstitialCustomEventPlatform notifyAdsmogoAdRequestAdFail");
		sendInterstitialRequestResult(false);
    }
    
    protected void notifyAdsmogoAdShowSuccess(){
    	sendInterstitialShowSucceed();
    	L.d("AdsMOGO SDK",
				"MobileInterstitialCustomEventPlatform startColseedTimer");
    	// Drops any timer left from an earlier show, so only one close timer is ever pending.
    	cancelCloseTimer();
		closeTimer = new Timer();
		final TimerTask timerTask = new CloseTimeoutTask(this); // closes the ad automatically after the maximum display time
		// 90000 ms is 90 seconds; java.util.Timer runs the task on its own background thread, not
		// the UI thread.
		closeTimer.schedule(timerTask, 90000L); 
    }
    
    /**
     * Timer.cancel discards any task still scheduled, and nulling the field makes a second call a
     * no-op, so both close paths can call it safely.
     */
    final void cancelCloseTimer(){
    	L.d("AdsMOGO SDK",
				"MobileInterstitialCustomEventPlatform shoutdownColseedTimer");
    	if(closeTimer!=null){
    		closeTimer.cancel();
    	    closeTimer = null;
    	}
    }

    // Called by the close timer when the ad stayed open too long
    void onCloseTimeout(){
    	L.d("AdsMOGO SDK",
				"MobileInterstitialCustomEventPlatform colseedTimeOut");
    	// Cancels the timer before reporting, so the forced close is sent only once.
    	cancelCloseTimer();
    	sendInterstitialCloseed(false);
    }
    
    protected void notifyAdsmogoAdClicked(){
    	L.d("AdsMOGO SDK",
				"MobileInterstitialCustomEventPlatform notifyAdsmogoAdClicked");
    	sendInterstitialClickCount();
    }
    
    protected void notifyAdsmogoAdCloseed(){
    	L.d("AdsMOGO SDK",
				"MobileInterstitialCustomEventPlatform notifyAdsmogoAdCloseed");
    	// Stops the 90-second timer first, so onCloseTimeout cannot report a second close for the
    	// same show.
    	cancelCloseTimer();
    	sendInterstitialCloseed(false);
    }

	public abstract void startRequestInterstitialAd();
	
	public abstract void startShowInterstitialAd();
	
	public abstract void onFinishClearCache();

}
