/*
 * Loads a video ad through the network SDK and reports each stage through the interstitial
 * reporting helpers inherited from MobileAdapter. handle() resolves the activity and config center
 * and sets the static AdManager options. It starts an AdVideo only when the configured ad type is
 * the video type; setup errors and other types are reported as a failed request. The SDK then
 * calls back: receipt reports a successful request, play reports the ad as shown, a click is
 * counted, finish reports the close, and either failure reports a failed request. Playback is a
 * separate step: startVideo(), called after handle(), shows the loaded video.
 */
package gg.branoza.mobile.adp.a2;

import android.app.Activity;
import android.location.LocationManager;

import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileTargeting;
import gg.branoza.mobile.ycm.android.ads.api.AdVideo;
import gg.branoza.mobile.ycm.android.ads.api.AdVideoListener;
import gg.branoza.mobile.ycm.android.ads.common.AdManager;

import java.lang.ref.WeakReference;

/**
 * 
 * 视频的具体实现类
 * 
 */
public class AXdXCXhXiXnXaVideoApiAdapter extends MobileAdapter implements AdVideoListener{

	private MobileConfigCenter configCenter;
	private MobileConfigInterface configInterface;

	private AdVideo ycmVideo;
	private boolean isSuccess = true;

	public AXdXCXhXiXnXaVideoApiAdapter(
			MobileConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	@Override
	public void clearCache() {
		super.clearCache();

		L.d("AdsMOGO SDK", "AdChina clearCache");

		// After the base cleanup the core listener is dropped too, so this adapter holds no
		// reference to the core.
		adsMogoCoreListener = null;
	}

	@Override
	public Ration click() {
		return getRation();
	}

	public void finish() {

		L.d("AdsMOGO SDK", "AdChina api video finish");

		if (ycmVideo != null) {
			ycmVideo.stop();
		}
	}

	public void handle() {

		L.i("AdsMOGO SDK", "adchina api video handle");

		// An early return below requests nothing and reports nothing for this ration.
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null)
			return;

		WeakReference<Activity> acrefer = configInterface
				.getActivityReference();
		if (acrefer == null)
			return;
		Activity activity = acrefer.get();

		if (activity == null)
			return;

		configCenter = configInterface.getMobileConfigCenter();

		if (configCenter == null)
			return;

		try {
			// AdManager settings are static, so they apply to every SDK ad in the process. If any
			// of them throws, a failed request is reported before any timer has started.
			AdManager.setAnimation(false);
			AdManager.setLocationManager((LocationManager) activity
					.getSystemService(Activity.LOCATION_SERVICE));
			AdManager.setDebugMode(false);
			AdManager.setLogMode(true);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "adhcina err :" + e);
			sendInterstitialRequestResult(false);
			return;
		}
		try {
			if (configCenter.getAdType() == MobileTargeting.GETINFO_VIDEO_AD) {
				try {
					// If the full-length timer cannot start, the plain timer is the fallback.
					// Either way a timeout is armed before the SDK request begins.
					startFullTimer();
				} catch (Exception e) {
					startTimer();
				}

				ycmVideo = new AdVideo(activity, getRation().key);// 视频的appid
				ycmVideo.setAdVideoListener(this);
				ycmVideo.start();

			} else {
				L.e("AdsMOGO SDK", "nonsupport type");
				sendInterstitialRequestResult(false);
			}
		} catch (IllegalArgumentException e) {
			sendInterstitialRequestResult(false);
			L.e("AdsMOGO SDK", "adchina err :" + e);
		}
	}

	@Override
	public void onClickVideo() {
		L.d("AdsMOGO SDK", "AdChina video onClickVideo");

		sendInterstitialClickCount();
	}

	@Override
	public void onFailedToPlayVideoAd() {
		L.d("AdsMOGO SDK", "AdChina onFailedToPlayVideoAd");

		sendInterstitialRequestResult(false);
	}

	@Override
	public void onFailedToReceiveVideoAd() {
		L.d("AdsMOGO SDK", "AdChina onFailedToReceiveVideoAd");

		sendInterstitialRequestResult(false);
	}

	@Override
	public void onFinishVideo() {
		L.d("AdsMOGO SDK", "AdChina video finished");

		sendInterstitialCloseed(false);
	}

	@Override
	public void onPlayVideoAd() {

		L.i("AdsMOGO SDK", "adchina onPlayVideoAd");

		sendInterstitialShowSucceed();

	}

	@Override
	public void onReceiveVideoAd() {
		
		L.d("AdsMOGO SDK", "AdChina VideoScreenAd onReceiveVideoAd");

		sendInterstitialRequestResult(true);
		
	
	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();

		L.e("AdsMOGO SDK", "AdChina Time out");

		sendInterstitialRequestResult(false);

	
	}

	@Override
	public void showInterstitialAd() {
	
	}
	
	@Override
	public void startVideo() {
		
		L.d("AdsMOGO SDK", "AdChina Video startVideo");
		
		// This depends on configInterface, which only handle() sets, so it must be called after
		// handle().
		WeakReference<Activity> acrefer = configInterface
		.getActivityReference();
		
		if(acrefer == null) return;		
		Activity activity = acrefer.get();
		
		// The method returns only when the activity is gone, or when it is finishing and no video
		// was created. A finishing activity that already has a loaded video still goes on to play.
		if (activity == null || (
				activity.isFinishing() && ycmVideo ==null )) {
			return;
		}
		else{
			super.startVideo();
			
			// A missing video is skipped silently here; unlike the interstitial adapter, no
			// failure is reported.
			if(ycmVideo !=null){
				ycmVideo.showVideo();
			}	
			
		}		
			
		}
	
	
}
