/*
 * Shows a full-screen launch ad through the network SDK and reports the outcome to the core
 * listener inherited from MobileAdapter. handle() resolves the config interface, activity and
 * config center from weak references. It then starts the splash timer and creates and starts an
 * AdFullScreen that uses the ration key and has this adapter as its listener. After that the SDK
 * callbacks drive everything: receipt shows the ad, display reports success, and failure or
 * timeout reports ErrorPlayEnd. Finishing reports playEnd, and failure, timeout and finish each
 * clear adsMogoCoreListener so that later callbacks reach no listener.
 */
package gg.branoza.mobile.adp.a2;

import android.app.Activity;

import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.splash.MobileSplashCore;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.ycm.android.ads.api.AdFsListener;
import gg.branoza.mobile.ycm.android.ads.api.AdFullScreen;

import java.lang.ref.WeakReference;

/**
 * 
 * 启动页的api接口
 * 
 */
public class AXdXCXhXiXnXaSplashApiAdapter extends MobileAdapter implements AdFsListener{

	private MobileConfigCenter configCenter;
	private MobileConfigInterface configInterface;
	
	private AdFullScreen fullScreenAd ;
	
	private Activity activity;
	
	/**
	 * Gates onFinishFullScreenAd so that playEnd goes out at most once per ad. handle() sets it
	 * back to true before each new ad starts.
	 */
	private boolean isSuccess = true;
	
	

	public AXdXCXhXiXnXaSplashApiAdapter(
			MobileConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	@Override
	public Ration click() {
		// No ration is returned here. Clicks are counted in onClickFullScreenAd through the splash
		// core.
		return null;
	}

	/**
	 * Dropping the listener after stopping the ad means any callback that checks the listener
	 * afterwards reports nothing to the core.
	 */
	public void finish() {

		if (fullScreenAd != null) {
			fullScreenAd.stop();
		}

		if (adsMogoCoreListener != null) {
			adsMogoCoreListener = null;
		}
	}

	public void handle() {

		L.d("AdsMOGO SDK", "adchina api splash handle");

		// Each early return below comes before the timer and the ad request, so nothing is armed
		// and no result is ever reported for this ration.
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null)
			return;

		WeakReference<Activity> acrefer = configInterface
				.getActivityReference();
		if (acrefer == null)
			return;
		activity = acrefer.get();

		if (activity == null)
			return;

		configCenter = configInterface.getMobileConfigCenter();

		if (configCenter == null)
			return;

		// The timer is armed before the SDK request so that a network that never calls back still
		// ends in requestTimeOut.
		startSplashTimer();
		
		isSuccess = true;

		// 创建FullScreenAd
		fullScreenAd = new AdFullScreen(activity, getRation().key);

		// 设置开屏的广告监听器接口
		fullScreenAd.setAdFsListener(this);

		// 启动开屏
		fullScreenAd.start();
	}

	@Override
	public void onClickFullScreenAd() {
		L.d("AdsMOGO SDK", " adchana splash onClickFullScreenAd");
		// The splash core is held weakly. If it has been collected, the click is dropped without
		// being counted.
		MobileSplashCore core = adsmogosplashCoreReference.get();
		if (core != null) {
			core.countClick(getRation());
		}
	}

	@Override
	public void onDisplayFullScreenAd() {
		L.d_developer("AdsMOGO SDK", "adchinaSplash onDisplayFullScreenAd");

		// Stopping the timer here keeps a late requestTimeOut from reporting a failure while the
		// ad is already on screen.
		shoutdownTimer();

		if(adsMogoCoreListener != null){
			adsMogoCoreListener.requestAdSuccess(null, 21);
		}
	}

	@Override
	public void onFailedToReceiveFullScreenAd() {
		L.e("AdsMOGO SDK", "adchina splash onFailedToReceiveFullScreenAd");

		shoutdownTimer();

		// A failure in the listener is only logged. The listener is still cleared below, so no
		// second report can follow.
		try {
			if (adsMogoCoreListener != null) {
				adsMogoCoreListener.ErrorPlayEnd();
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "adchina splash onFailedToReceiveFullScreenAd  " + e.getMessage());
		}
		
		adsMogoCoreListener = null;
	}

	@Override
	public void onEndFullScreenLandpage() {

	}

	@Override
	public void onFinishFullScreenAd() {
		
		// Once it is cleared to false, repeated finish callbacks are ignored until handle() runs
		// again.
		if(isSuccess){
			L.d("AdsMOGO SDK", "adchina splash onFinishFullScreenAd");

			if(adsMogoCoreListener != null)
			{
				adsMogoCoreListener.playEnd();
				adsMogoCoreListener = null;
			}
			
			isSuccess=false;
		}		
	}

	@Override
	public void onReceiveFullScreenAd() {
		L.d("AdsMOGO SDK", "adchina splash onReceiveFullScreenAd ");		

		shoutdownTimer();
		// Receiving only triggers showing. Success is reported later, in onDisplayFullScreenAd,
		// when the SDK confirms display.
		if(fullScreenAd != null){
			fullScreenAd.showFs();
		}		
	}

	@Override
	public void onStartFullScreenLandPage() {

	}
	
	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		
		L.e("AdsMOGO SDK", "AdChina splash Time out");

		try {
			adsMogoCoreListener.ErrorPlayEnd();
			// Detaching this adapter from the SDK ad keeps a late receive or finish callback from
			// acting after the timeout has already been reported.
			if (fullScreenAd != null) {
				fullScreenAd.setAdFsListener(null);
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "AdChina splash error " + e.getMessage());
		}
		
		adsMogoCoreListener = null;
	}
	
}
