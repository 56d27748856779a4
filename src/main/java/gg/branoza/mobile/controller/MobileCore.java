/*
 * Drives ad rotation for one MobileLayout. It asks a RationManager for the next ration, builds an
 * adapter for it through AdapterFactory and keeps that adapter in adapterMap under a string key,
 * and results come back through the MobileCoreListener callbacks. A success is either posted to
 * the layout's handler or, while rotation is stopped, parked in pendingAdModel until startRotate
 * delivers it; a failure drops the adapter and schedules the next ration with no delay.
 * rotateToNextAd promotes the requested key to the shown key, reports the collected AdsCount and
 * schedules the next request one cycle later. A separate one-shot timer, re-armed on each timeout,
 * refreshes the layout every refreshMinutes minutes.
 */
package gg.branoza.mobile.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import gg.branoza.mobile.adp.AdapterFactory;
import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.av.AdSuccessRunnable;
import gg.branoza.mobile.av.MobileLayout;
import gg.branoza.mobile.controller.count.AdsCount;
import gg.branoza.mobile.controller.listener.MobileCoreListener;
import gg.branoza.mobile.controller.listener.MobileListener;
import gg.branoza.mobile.model.obj.CachedAdModel;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.util.GetUserInfo;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileScreenCalc;
import gg.branoza.mobile.util.MobileTargeting;
import gg.branoza.mobile.util.MobileType;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

public class MobileCore implements MobileCoreListener {

	public MobileLayout layout;
	/**
	 * Timer for the next ration request. scheduleNextRation cancels it and replaces it with a new
	 * Timer each time, because a cancelled java.util.Timer rejects further scheduling.
	 */
	private Timer scheduleTimer;
    /**
     * Adapters keyed by their toString(). Insertion order is kept so buildAndRequestAdapter can
     * reach the newest key by iterating to the end. Values are weak references, so an entry's
     * adapter may already be collected when it is read, and every reader checks get() for null.
     */
    protected LinkedHashMap<String, WeakReference<MobileAdapter>> adapterMap;
    private RationManager rationManager;
    private MobileListener listener;
    private boolean windowFocus = true;
    private boolean adStarted = true;
    /**
     * Result codes passed to handleRequestState and scheduleNextRation. handleRequestState treats
     * any value other than requestSuccessState as a failure.
     */
    private int requestSuccessState = 1;
    private int requestFailState = 0;
    
    /**
     * Starts true, so nothing rotates until startRotate clears it. It is set again by pauseRotate,
     * adwoPauseRotate, an empty ration pool, a manual-refresh stop in scheduleNextRation and a
     * non-rotating defined ad.
     */
    public boolean rotateStopped = true;
	private Timer thirtyMinutesRefreshTimer;
	private TimerTask thirtyMinutesRefreshTask;
    /**
     * Set once a defined-type ad with rotation disabled has been shown. While it is set,
     * startRotate refuses to restart rotation for that ad type.
     */
    private boolean definedAdPaused = false;
    /**
     * After rotateToNextAd the two keys hold the same String object, so the == comparisons in
     * adwoPauseRotate and startRotate are true exactly when the latest request is the one on
     * screen.
     */
    protected String requestAdapterKey;//请列广告队列标识
    protected String shownAdapterKey;//展示广告队列标识
    /**
     * Lets countClick report only one click per shown ad. rotateToNextAd clears it for the next
     * ad.
     */
    private boolean clickInProgress = false;
    
    /**
     * Collects nid|type entries for the current request round. reportAdsCount sends a clone of it
     * and then replaces it with a fresh instance.
     */
    public	AdsCount adsCount;
    
    /**
     * Time when the last DelayedRationTask was scheduled. Together with pauseTime it gives the
     * part of the cycle that had already elapsed when rotation paused.
     */
    long scheduleStartTime = -1;
    
    /**
     * -1 means no pause since the last scheduling, because scheduleNextRation resets it. The pause
     * methods store the current time here.
     */
    private long pauseTime = -1;

	/**
	 * Key of the request that last failed. startRotate compares it with requestAdapterKey to retry
	 * a failure that arrived while rotation was paused.
	 */
	private String failedAdapterKey;
    
    /**
     * A success that arrived while rotation was stopped. Width and height of -3 mark that it came
     * through the two-argument requestAdSuccess.
     */
    private CachedAdModel pendingAdModel = null;
    
    /**
     * Set to 1 by every success and failure callback. startRotate treats -1 as a reason to request
     * again.
     */
    private int adRequestStatus = 0;

	/**
	 * Minutes between layout refreshes. With 30, the timer delay is 30 * 60 * 1000 = 1,800,000 ms.
	 */
	private int refreshMinutes = 30;
	/**
	 * Ad size read from the config at construction. buildAndRequestAdapter restores it before each
	 * request, because the branches below it may switch the size to 0 or 3.
	 */
	private int originalAdSize = 0;
    /**
     * Sets only layout and adapterMap, so rationManager, scheduleTimer and adsCount stay null.
     * handleRequestState returns early in that case.
     */
    public MobileCore(MobileLayout layout) {
        this.layout = layout;
        this.adapterMap = new LinkedHashMap<String, WeakReference<MobileAdapter>>();
    }
    
    /**
     * Full setup: ration manager over the layout's config, the ad size to restore, the rotation
     * timer and a counter bound to the layout's activity.
     */
    public MobileCore(MobileLayout layout, MobileListener mobileListener) {
        
    	this.layout = layout;
        this.listener = mobileListener;
        this.rationManager = new RationManager(layout.configCenter);
        originalAdSize = layout.configCenter.getAdSize();
        scheduleTimer = new Timer();
        adsCount = new AdsCount(this.layout.activityReference.get());
        this.adapterMap = new LinkedHashMap<String, WeakReference<MobileAdapter>>();
    }
    
    /**
     * Cancels any existing refresh timer before creating a new one, so at most one refresh timer
     * stays live.
     */
    private void initThirtyMinutesRefreshTimer() {
		L.i("AdsMOGO SDK", "initThirtyMinutesRefreshTimer");
		if (thirtyMinutesRefreshTimer != null) {
			cancelThirtyMinutesRefreshTimer();
			thirtyMinutesRefreshTimer = null;
		}
		thirtyMinutesRefreshTimer = new Timer();
	}

	/**
	 * Exceptions from cancel are swallowed, so it can be called in any state.
	 */
	private void cancelThirtyMinutesRefreshTimer() {
		try {
			if (thirtyMinutesRefreshTimer != null)
				thirtyMinutesRefreshTimer.cancel();
		} catch (Exception e) {
		}
	}

	private void cancelThirtyMinutesRefreshTask() {
		try {
			if (thirtyMinutesRefreshTask != null)
				thirtyMinutesRefreshTask.cancel();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Returns a new RefreshTimerTask bound to this core. A fresh task is needed for each
	 * scheduling, because a java.util.TimerTask can be scheduled only once.
	 */
	private TimerTask initThirtyMinutesRefreshTask() {
			L.i("AdsMOGO SDK", "initThirtyMinutesRefreshTimerTask");
			if (thirtyMinutesRefreshTask == null) {
				cancelThirtyMinutesRefreshTask();
				thirtyMinutesRefreshTask = null;
			}
			thirtyMinutesRefreshTask = new RefreshTimerTask(this);
		return thirtyMinutesRefreshTask;
	}
	
	/**
	 * Schedules one one-shot refresh after refreshMinutes. It does nothing if no timer exists, so
	 * initThirtyMinutesRefreshTimer must run first. With no layout it tears the refresh down
	 * instead.
	 */
	private void startThirtyMinutesRefreshTimer() {
		L.d("AdsMOGO SDK", "banner core startThirtyMinutesRefreshTimer");
		if (thirtyMinutesRefreshTimer != null) {
			if (layout != null) {
				try {
					thirtyMinutesRefreshTimer.schedule(
							initThirtyMinutesRefreshTask(), refreshMinutes * 60 * 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				destroyThirtyMinutesRefresh();
			}
		}
	}

	// 30分钟重刷到时：刷新布局并重新开始计时
	void thirtyMinutesRefreshTimeOut() {
		L.d("AdsMOGO SDK", "banner core thirtyMinutesRefreshTimeOut");
		if (layout != null) {
			layout.scheduleRefresh();
			// The timer that just fired is cancelled and replaced before a new task is scheduled,
			// which makes the refresh repeat every period.
			initThirtyMinutesRefreshTimer();
			initThirtyMinutesRefreshTask();
			startThirtyMinutesRefreshTimer();
		} else {
			destroyThirtyMinutesRefresh();
		}
	}

	/**
	 * Takes the outcome of the last request. On success it tells rationManager first. Then, only
	 * while rotation runs, it picks the next ration and posts it to the layout handler. If no
	 * ration comes back, it retries after cycleTime seconds; if any networks were recorded in this
	 * round, it also reports them with bk set to 1 and tells the listener the round failed.
	 */
	void handleRequestState(int requestState) {
        L.i("AdsMOGO SDK", "core requestState:"
                + (requestState == requestFailState ? "AdRequestStateFail" : "AdRequestStateSuccess"));
        boolean requestSuccess;
        // Covers a core built with the one-argument constructor.
        if(rationManager == null){
        	L.e("AdsMOGO SDK", "Core core rationManager is null");
        	return;
        }
        if (requestState == requestSuccessState) {
            requestSuccess = true;
        } else {
            requestSuccess = false;
        }

        if (requestSuccess) {
            rationManager.markRequestSuccess();
        }

        if (!rotateStopped) {
        		// An empty pool stops rotation without scheduling a retry, so only startRotate can
        		// restart it.
        		if(! rationManager.hasRations()){
				L.e("AdsMOGO SDK",
						"Sum of ration weights is 0 - no ads to be shown");
				rotateStopped = true;
				
				return;
			}
        	
            Ration nextRation = null;
            try {
                // An exception here is logged and handled like a null ration, which takes the
                // retry path below.
                nextRation = rationManager.getNextRation(requestSuccess);
            } catch (Exception e) {
                    L.e("AdsMOGO SDK", "getNextRation err:" + e);
            }
            L.i("AdsMOGO SDK", "private void core ration -->" + nextRation);
            if (nextRation != null) {
            	// Posted rather than run here, so the ration is handled on the layout handler's
            	// thread.
            	layout.handler.post(new RationPostTask(this ,nextRation));

            } else {
            	if (layout != null && layout.configCenter != null ) {
					// cycleTime is in seconds; for example, 30 gives a 30000 ms delay before the
					// next try.
					scheduleNextRation(1000* layout.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cycleTime,requestSuccessState);
					}
				if (adsCount != null
						&& adsCount.getNidAndType().size() > 0) {
					adsCount.setBk(1);
					reportAdsCount();
					if (listener != null) {
						listener.onFailedReceiveAd();
					}
				}
            }
        }
    }

	/**
	 * Stops rotation instead of scheduling when the last request did not fail and either there is
	 * no config or manual refresh is on with cycleTime at least 30000. Otherwise a
	 * DelayedRationTask runs after delay ms. If that check throws, the catch block schedules the
	 * task anyway.
	 */
	private void scheduleNextRation(int delay, int requestState) {//请求广告下一个间隔时间（int delay：下一个广告请求间隔时间 ，requestState：上一次广告请求是否成功）
		// Cancelling first leaves at most one pending ration task.
		if(scheduleTimer!= null) scheduleTimer.cancel();
   		try{
			if (requestState != requestFailState
					&& (layout.configCenter == null || (layout.configCenter
							.isManualRefresh() && layout.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cycleTime >= 30000))) {
				rotateStopped = true;
				requestAdapterKey = null;
			} else {
				
				synchronized (scheduleTimer) {

					// A new Timer is required because the previous one was cancelled above.
					scheduleTimer = new Timer();
					scheduleTimer.schedule(
							new DelayedRationTask(this, requestState), delay);
					// Recorded so startRotate can compute the rest of the cycle after a pause.
					scheduleStartTime = System.currentTimeMillis();
					pauseTime = -1;
				}

			}
        } catch (Exception e) {
        	// Fallback scheduling, so a broken config check still keeps rotation going.
        	synchronized (scheduleTimer) {
				scheduleTimer = new Timer();
				scheduleTimer.schedule(new DelayedRationTask(this, requestState), delay);
				scheduleStartTime = System.currentTimeMillis();
				pauseTime = -1;
			}
			L.e("AdsMOGO SDK","getNextRationWithDelayAndState Exception:"+ e.getMessage());
		}
    }

    public void setListener(MobileListener adwoAdMOGOListener) {
        this.listener = adwoAdMOGOListener;
    }
    
    /**
     * Builds an adapter for the ration, records what will be counted, finishes the previous
     * adapter, registers the new one under its key, adjusts the ad size and starts the request. A
     * null adapter or an unsupported banner size counts as a failure at once.
     */
    protected void buildAndRequestAdapter(Ration ration) {
        try {
        	// Only the premium, custom and the two listed type codes pass when a banner has a
        	// positive custom width and height. A config exception here is logged and the request
        	// continues.
        	if(layout.configCenter.getMobileType() == MobileType.Banner && layout.configCenter.getWidth()>0
        			&& layout.configCenter.getHeight() > 0
        			&& ration.type != MobileAdapter.NETWORK_TYPE_PREMIUMAD && ration.type != 2000 && ration.type != 1200 && ration.type !=MobileAdapter.NETWORK_TYPE_CUSTOM){//banner自定义尺寸过虑不支持的广告类型
        		L.w("AdsMOGO SDK", "banner自定义尺寸不支持 " + ration.name + "  " + ration.type);
        		requestAdFail(null);
        		return;
        	}
        } catch (Exception e) {
        	L.w("AdsMOGO SDK", "MobileCore bulidAndRequestAdapter Exception " + e.getMessage());
        }
        
        MobileAdapter mogoAdapter = AdapterFactory.createAdapter(layout, ration.clone(), true);
        L.d_developer("AdsMOGO SDK", "bulidAndRequestAdapter:  " + ration.name + "  " + ration.type);
        
        if(mogoAdapter != null) {

        	if(adsCount == null){
				adsCount = new AdsCount(layout.activityReference.get());
        	}
			// Types that count themselves receive the shared AdsCount. Server-side rations in
			// 1000..1499 whose adapter is not server-side are recorded with 1000 subtracted, so
			// nid 7 and type 1023 become "7|23". Every other ration is recorded as nid|type.
			if (MobileAdapter.NETWORK_TYPE_CUSTOM == ration.type || MobileAdapter.NETWORK_TYPE_MOGO == ration.type
					|| MobileAdapter.NETWORK_TYPE_EXCHANGE == ration.type || MobileAdapter.NETWORK_TYPE_PREMIUMAD == ration.type
					|| MobileAdapter.NETWORK_TYPE_RECOMMENDAD == ration.type || 2000 == ration.type || mogoAdapter.isS2s()) {
				mogoAdapter.setAdCount(adsCount);;
			}else if (!mogoAdapter.isS2s() && ration.isS2s && ration.type >=1000 && ration.type < 1500) {
					adsCount.getNidAndType().put(String.valueOf(ration.nid) + "|" + (ration.type - 1000), String.valueOf(ration.nid) + "|" + (ration.type - 1000));
			}else{
				adsCount.getNidAndType().put(
						String.valueOf(ration.nid)
								+ "|" + ration.type,
						String.valueOf(ration.nid)
								+ "|" + ration.type);
			}
			if(ration.type == MobileAdapter.NETWORK_TYPE_ADSAME){
				mogoAdapter.setAdCount(adsCount);
			}
			L.d_developer("AdsMOGO SDK",String.format("request ad info: \nkey: %s\nnid: %s\ntype: %s\nname:%s" , ration.key , ration.nid , ration.type , ration.name));
              
            // The last key in insertion order is the newest adapter; it is finished before the new
            // one is added, but its map entry stays.
            if(adapterMap != null && adapterMap.size() > 0) {
                String key = null;
                // 将最后的关闭
                for(String adapterKey : adapterMap.keySet()) {
                    key = adapterKey;
                }
                
                if(!TextUtils.isEmpty(key)) {
                    MobileAdapter adapter = adapterMap.get(key).get();
                    if(adapter != null) {
                        adapter.finish();
                    }
                }
            }
            
            if (listener != null) {
            	String adName = "";
            	if(ration != null){
            		// An empty ration name is replaced by a fixed placeholder name before the
            		// listener sees it.
            		adName = ration.name.equals("")? "补余" : ration.name;
            	}
            	listener.onRequestAd(adName);
            }
            
        	// The key is the adapter's toString(). The map holds it only weakly, so this map alone
        	// does not keep the adapter alive.
        	requestAdapterKey = mogoAdapter.toString();
            WeakReference<MobileAdapter> ref = new WeakReference<MobileAdapter>(mogoAdapter);
            adapterMap.put(requestAdapterKey, ref); 

            // 重新设置默认状态
            layout.configCenter.setAdSize(originalAdSize);
            
            if(ration.type == 2000 || ration.type == 1200){//S2sBanner自定义尺寸
        		try {
        			// An ias value other than 0 or 1 leaves originalAdSize in place, and a missing
        			// extra falls back to size 0.
        			int ias = layout.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().ias;//0：智能尺寸 1：自适应尺寸
        			if(ias == 0){
        				L.d("AdsMOGO SDK", "ias == " + ias + ",setAdSize AdsMoGoBanner");
        				layout.configCenter.setAdSize(0);
        			}else if(ias == 1){
        				//自适应尺寸
        				L.d("AdsMOGO SDK", "ias == " + ias + ",setAdSize MobileAutomaticScreen");
        				layout.configCenter.setAdSize(3);
        			}
        		} catch (Exception e) {
//        			getExtra为空，利用默认尺寸
        			L.w("AdsMOGO SDK", "s2s banner getExtra().ias ", e);
        			L.d("AdsMOGO SDK", "Exception,setAdSize AdsMoGoBanner");
        			layout.configCenter.setAdSize(0);
        		}
        	}
            
            mogoAdapter.setMobileCoreListener(this);
            mogoAdapter.setMobileCore(this);
            L.d_developer("AdsMOGO SDK", ration.name + " is handle");
            
            GetUserInfo.getScreenSize(layout.activityReference.get());
            MobileScreenCalc.getDensity(layout.activityReference.get());
            
            // For layouts flagged for other sizes, size 1 needs 468 units and size 2 needs 728
            // units after density conversion. If the converted value exceeds the screen dimension
            // for the orientation code (0 uses the first, 1 the second), the size drops to 0.
            if (layout.getIsOtherSizes())
            {
                String ScreenSize = GetUserInfo.getScreenSize(layout.activityReference.get());
                double  densityDpi = MobileScreenCalc.getDensity(layout.activityReference.get());
                
                // The screen size is expected as two integers joined by "*"; for example,
                // "1080*1920" gives Ssw 1080 and Ssh 1920. Any other form throws here.
                String[] ScreenSizes=ScreenSize.split("\\*"); 
                int Ssw= Integer.parseInt(ScreenSizes[0]);
                int Ssh= Integer.parseInt(ScreenSizes[1]);
                int screenOrientation=GetUserInfo.getScreenOrientation(this.layout.activityReference.get());
                
                if (this.layout.configCenter.getAdSize() != 0)
                {
                    if(this.layout.configCenter.getAdSize()==1)
                    {
                        switch (screenOrientation) 
                        {
                        case 0:{
                            if(MobileScreenCalc.convertToScreenPixels(468, densityDpi)>Ssw){
                                this.layout.configCenter.setAdSize(0);
                                }
                                }
                            break;
                        case 1: {
                            if(MobileScreenCalc.convertToScreenPixels(468, densityDpi)>Ssh)
                            {
                                this.layout.configCenter.setAdSize(0);
                            }
                        }
                            break;
                        }
                    }
                    else if(this.layout.configCenter.getAdSize()==2){
                        switch (screenOrientation) 
                        {
                        case 0:
                            {
                                if(MobileScreenCalc.convertToScreenPixels(728, densityDpi)>Ssw)
                                {
                                    this.layout.configCenter.setAdSize(0);
                                }
                            }break;
                        case 1:
                            {
                                if(MobileScreenCalc.convertToScreenPixels(728, densityDpi)>Ssh)
                                {
                                    this.layout.configCenter.setAdSize(0);
                                }
                            }break;
                        }
                    }   
                }   
            }
            // The adapter was registered with this core just above, so its callbacks have a target
            // when the request completes.
            mogoAdapter.handle();
        } else {
            L.d_developer("AdsMOGO SDK", "Request Adapter is null");
            requestAdFail(null);
        }
    }
    
    /**
     * Always clears windowFocus. The timer is cancelled and the pause time recorded only if
     * rotation was running, so startRotate can resume with the rest of the cycle.
     */
    public void pauseRotate() {
            windowFocus = false;
           
        if (!rotateStopped) {
            L.i("AdsMOGO SDK", "core puseRotate");
            rotateStopped = true;
            scheduleTimer.cancel();
            pauseTime = System.currentTimeMillis();
        }
    }
    
    /**
     * Always clears adStarted, but stops the timer only when the latest request has already been
     * shown or has failed. While a request is still outstanding, rotation is left running.
     */
    public void adwoPauseRotate() {
        adStarted = false;
        L.d("AdsMOGO SDK", "core adwoPuseRotate");
        if (shownAdapterKey != null && requestAdapterKey != null
                && shownAdapterKey == requestAdapterKey) {
            rotateStopped = true;
            scheduleTimer.cancel();
            pauseTime = System.currentTimeMillis();
        } else if (failedAdapterKey != null && requestAdapterKey != null
                && failedAdapterKey == requestAdapterKey) {
            rotateStopped = true;
            scheduleTimer.cancel();
            pauseTime = System.currentTimeMillis();
        }
        
        
    }

    
    /**
     * Rotation needs both windowFocus and adStarted. pauseRotate clears the first and
     * adwoPauseRotate the second. true restores window focus and false restores adStarted.
     */
    public void startRotate(boolean isWindowFocus) {
        L.d_developer("AdsMOGO SDK", "startRotate");
        L.d("AdsMOGO SDK", "isWindowFocus :" + isWindowFocus);
        L.d("AdsMOGO SDK", "adWindowFocus :" + windowFocus + " adMOGOStart:" + adStarted);
        // Each flag is restored by its own caller, so rotation resumes only after both pauses have
        // been lifted.
        if (isWindowFocus) {
            windowFocus = true;
        } else {
            adStarted = true;
        }

        if (windowFocus && adStarted) {
            L.d("AdsMOGO SDK", "core startRotate");
            //根据activity的状态判断是否要关闭或者开启广告轮播功能
            if (!rotateStopped) {
                L.i("AdsMOGO SDK", "startRotate not Stop");
                return;
            } else {
                // Once a non-rotating defined ad has shown, it stays on screen and rotation is not
                // restarted.
                if(layout.configCenter.getAdType() == MobileTargeting.GETINFO_DEFINED_AD
                        && !layout.configCenter.isRotate_DEFINED_AD()
                        && definedAdPaused) {//自适应控件是否允许轮播
                    L.i("AdsMOGO SDK", "GETINFO_DEFINED_AD not Rotate");
                    return;
                }
                rotateStopped = false;
            }
            // A new request is needed when none is outstanding: no request yet, or the latest one
            // is already shown. Otherwise, a result that arrived during the pause is delivered
            // below.
            if (adRequestStatus == -1 || requestAdapterKey == null
                    || shownAdapterKey == requestAdapterKey) {
                boolean improveClick = layout.configCenter.adsMogoConfigDataList
                        .getCurConfigData().getExtra().improveClick == 1;
                // Example: with cycleTime 30, scheduling at 0 ms and a pause at 12000 ms, the wait
                // is 30000 - 12000 = 18000 ms. A negative rest is clamped to 0. When improveClick
                // is 1, the code skips this and requests at once.
                if (pauseTime != -1 && !improveClick ) {
                    // 暂停后只等待本轮剩余的时间
                    long surplusTime = layout.configCenter.adsMogoConfigDataList
                            .getCurConfigData().getExtra().cycleTime
                            * 1000
                            - (pauseTime - scheduleStartTime);
                    L.v("AdsMOGO SDK", "surplusTime > " + surplusTime);
                    surplusTime = (surplusTime < 0 ? 0 : surplusTime);
                    L.v("AdsMOGO SDK", "surplus Time > " + surplusTime);
                    scheduleNextRation((int) surplusTime, requestSuccessState);
                } else {
                    L.v("AdsMOGO SDK", "this core");
                    try {
                        // An immediate request also restarts the refresh timer.
                        handleRequestState(requestSuccessState);//请求下一个广告
                        initThirtyMinutesRefreshTimer();
                        initThirtyMinutesRefreshTask();
                        startThirtyMinutesRefreshTimer();
                    } catch (Exception e) {
                        L.e("AdsMOGO SDK", "Core core err:" + e);
                    }
                }
            } else {
                // 暂停期间请求成功的广告在此展示
                if (pendingAdModel != null) {
                    synchronized (pendingAdModel) {
                        int width = pendingAdModel.getWidth();
                        int height = pendingAdModel.getHeight();
                        ViewGroup adView = pendingAdModel.getAdView();
                        int type = pendingAdModel.getType();
                        L.v("AdsMOGO SDK", "adModel is not null,type > " + type);
                        pendingAdModel = null;
                        // The -3 sentinel picks the overload that matches how requestAdSuccess
                        // cached the result.
                        if (width > -3 && height > -3) {
                            requestAdSuccess(adView, type, width, height);
                        } else {
                            requestAdSuccess(adView, type);
                        }
                    }
                } else if (!TextUtils.isEmpty(failedAdapterKey) && failedAdapterKey.equals(requestAdapterKey)) {
                    L.v("AdsMOGO SDK", "curFailAdapterKey = curReqAdapterKey");
                    // A failure that arrived during the pause is replayed now, which schedules the
                    // next ration.
                    requestAdFail(null);
                }
            }
        }
    }

	/**
	 * While rotation is stopped, except for fullscreen ads, the view is cached for startRotate.
	 * Otherwise it is posted to the layout handler for display. A defined ad with rotation
	 * disabled stops rotation once it is shown.
	 */
	@Override
	public void requestAdSuccess(ViewGroup view, int type) {
		adRequestStatus = 1;
		MobileLayout curLayout = layout.adsMogoLayoutReference.get();
        // Fullscreen ads are shown even while rotation is stopped.
        if (rotateStopped && curLayout.configCenter.getAdType() != MobileTargeting.GETINFO_FULLSCREEN_AD) {
            pendingAdModel = new CachedAdModel(-3, -3);
            pendingAdModel.setAdView(view);
            pendingAdModel.setType(type);
        } else {
            if (curLayout.configCenter.getAdType() == MobileTargeting.GETINFO_DEFINED_AD
                    && !curLayout.configCenter.isRotate_DEFINED_AD()) {
                L.i("AdsMOGO SDK", "GETINFO_DEFINED_AD not Rotate");
                rotateStopped = true;
                this.definedAdPaused = true;
            } else {
                rotateStopped = false;
                this.definedAdPaused = false;
            }
            pendingAdModel = null;
            
            curLayout.handler.post(new AdSuccessRunnable(curLayout, view, type));
            
        }
	}

	/**
	 * Clears any failed view on the handler thread, removes the requested adapter from the map and
	 * hands its reference to the handler for disposal. It then records the failed key and
	 * schedules the next ration with no delay.
	 */
	@Override
	public void requestAdFail(ViewGroup view) {
		// 请求失败 清空内存上一个广告的view
		if (view != null && layout != null) {
			layout.handler.post(new ClearViewTask(this, view));
		}
		
		WeakReference<MobileAdapter> weakAdapter = adapterMap.remove(requestAdapterKey);
		if(layout != null){
			layout.handler.post(new AdapterRemoveTask(this, weakAdapter));
		}
		adRequestStatus = 1;
		
		// Lets startRotate and adwoPauseRotate recognise that the latest request ended in failure.
		failedAdapterKey = requestAdapterKey;
		scheduleNextRation(0,requestFailState);
	}
    
    /**
     * Maps the config ad type to a report code: video 11, defined 10, fullscreen 6, a phone banner
     * with custom width and height 15, and 1 otherwise. The report is sent only if something was
     * recorded, but adsCount is replaced with a fresh instance either way.
     */
    public void reportAdsCount(){
    	if (adsCount != null && adsCount.getNidAndType().size() > 0) {
          int adType = 1;
            switch (layout.configCenter.getAdType()) {
            case MobileTargeting.GETINFO_VIDEO_AD:
                adType = 11;
                break;
            case MobileTargeting.GETINFO_DEFINED_AD:
                adType = 10;
                break;
            case MobileTargeting.GETINFO_PHONE_BANNER_AD:
                try {
                      if (layout.configCenter.getMobileType() == MobileType.Banner
                                && layout.configCenter.getWidth() != 0
                                && layout.configCenter.getHeight() != 0) {
                            // This break leaves the switch itself, so the outer break is reached
                            // only when the size check fails.
                            adType = 15;
                        break;
                    }
                } catch (Exception e) {
                }
                break;
            case MobileTargeting.GETINFO_FULLSCREEN_AD:
                adType = 6;
                break;
            
            }
            
            adsCount.setAid(layout.configCenter.getAppid());
            adsCount.setCn(layout.configCenter.adsMogoConfigDataList.getCurConfigData().getCn());
            adsCount.setAdtype(adType);
            adsCount.setLc(layout.configCenter.getCityName());
            
            Context context = null;
            
            if(layout!=null){
                context = layout.activityReference.get();
            }
           
            // The report thread gets adsCount.clone() and the field is replaced right after, so
            // the thread and later requests do not share one object.
            Thread reportThread = new Thread(new AdsCountReportTask(this , adsCount.clone() , context));
            reportThread.start();
        
    	}
    	adsCount =  null;
    	adsCount = new AdsCount(layout.activityReference.get());
    }

    public MobileListener getListener() {
        return listener;
    }

	/**
	 * Requires a shown ad. onRealClickAd fires on every call, while onClickAd and the
	 * ClickCountTask thread run only once per shown ad because of clickInProgress.
	 */
	public void countClick(Ration ration) {
        if(!TextUtils.isEmpty(shownAdapterKey) && adapterMap != null && !adapterMap.isEmpty()) {
        	
            if(listener != null) {
            	listener.onRealClickAd();
            }
            
            WeakReference<MobileAdapter> ref = adapterMap.get(shownAdapterKey);
            if(ref != null) {
                MobileAdapter curAdapter = ref.get();
                if(curAdapter != null && clickInProgress == false) {
                	clickInProgress = true;
        			if(listener != null) {
        				String adName = "";
        				if(ration != null){
        					adName = ration.name.equals("")? "补余" : ration.name;
        				}
        				listener.onClickAd(adName);
        			}
                    Thread clickThread = new Thread(new ClickCountTask(this,layout , ration ,curAdapter.getAdsCount()));
                    clickThread.start();
                }
            } 
        }
	}
	
	/**
	 * Asks the shown adapter to perform its click. The click is counted only when the adapter
	 * returns a ration.
	 */
	public void clickCurrentAd() {
        if(!TextUtils.isEmpty(shownAdapterKey) && adapterMap != null && !adapterMap.isEmpty()) {
            WeakReference<MobileAdapter> ref = adapterMap.get(shownAdapterKey);
            if(ref != null) {
                MobileAdapter curAdapter = ref.get();
                if(curAdapter != null) {
                    Ration ration = curAdapter.click();
                    if(ration != null){
                    	countClick(ration);
                    }
                }
            } 
        }
    }
	
	/**
	 * Finishes and removes the previously shown adapter on the handler thread, promotes the
	 * requested key to shown, then reports the round's counts or drops them, resets the click
	 * guard, schedules the next request and notifies the listener.
	 */
	public final void rotateToNextAd(ViewGroup adView) {//轮播到下个广告
		if(!TextUtils.isEmpty(shownAdapterKey)){
			WeakReference<MobileAdapter> adapter = adapterMap.remove(shownAdapterKey);
			if(adapter != null && layout != null){
				layout.handler.post(new AdapterFinishTask(this ,adapter ,true));
			}
		}


		shownAdapterKey = requestAdapterKey;
		if(!TextUtils.isEmpty(shownAdapterKey)) {
			WeakReference<MobileAdapter> adapter = adapterMap.get(shownAdapterKey);
			if(adapter != null && layout != null) {
				Ration ration = adapter.get().getRation();
				L.e("AdsMOGO SDK", layout.configCenter.getIsJsCount() + " +++BANNER+++  " + ration.type);
				// When JS counting is on and the type counts itself (the listed types or any code
				// above 1000), the counts are dropped rather than reported. buildAndRequestAdapter
				// recreates adsCount when it is null.
				if(layout.configCenter.getIsJsCount() && (MobileAdapter.NETWORK_TYPE_CUSTOM == ration.type || MobileAdapter.NETWORK_TYPE_MOGO == ration.type
						|| MobileAdapter.NETWORK_TYPE_EXCHANGE == ration.type || MobileAdapter.NETWORK_TYPE_PREMIUMAD == ration.type
						|| MobileAdapter.NETWORK_TYPE_RECOMMENDAD == ration.type || ration.type > 1000)) {
					adsCount = null;
				} else {
					reportAdsCount();
				}
			}
		}
        
        clickInProgress = false;
        // The delay is in milliseconds from cycleTime seconds; for example, 30 gives 30000.
        int delay = 1000 * layout.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cycleTime;
        L.d("AdsMOGO SDK", "After " + delay + "ms in rotation");
        scheduleNextRation(delay, requestSuccessState);
        
        if(listener != null) {
        	String adName = "";
        	if(adapterMap != null) {
                 WeakReference<MobileAdapter> adapter = adapterMap.get(shownAdapterKey);
                 if(adapter != null) {
                     MobileAdapter mogoAdapter = adapter.get();
                     if(mogoAdapter != null) {
                    	 Ration mogoRation = mogoAdapter.getRation();
                    	 if(mogoRation != null) {
                    		 adName = mogoRation.name.equals("")? "补余" : mogoRation.name;
                    	 }
                     }    
                 }
        	}
        	listener.onReceiveAd(adView , adName);
        }
        
	}
	
    /**
     * Finishes and clears the cache of each adapter still alive, then empties the map. System.gc()
     * is only a request to the runtime.
     */
    public final void finishAllAdapters() {
        if(adapterMap != null && adapterMap.size() > 0) {
            for(String key : adapterMap.keySet()) {
                if(!TextUtils.isEmpty(key)) {
                   MobileAdapter adapter = adapterMap.get(key).get();
                    if(adapter != null) {
                        adapter.finish();
                        adapter.clearCache();
                    } 
                }
            }
            adapterMap.clear();
        }
        System.gc();
    }
    
    /**
     * Returns the shown adapter's ration type, or 0 when nothing is shown or the adapter has been
     * collected.
     */
    public final int getCurrentAdType() {
    	if(!TextUtils.isEmpty(shownAdapterKey)) {
    		WeakReference<MobileAdapter> adapterRef = adapterMap.get(shownAdapterKey);
    		if(adapterRef != null) {
    			MobileAdapter adapter = adapterRef.get();
    			if(adapter != null) {
    				Ration ration = adapter.getRation();
    				if(ration != null)
    					return ration.type;
    			}
    		}
    	}
    	return 0;
    }
    
    /**
     * After this, startThirtyMinutesRefreshTimer does nothing until initThirtyMinutesRefreshTimer
     * creates a timer again.
     */
    public final void destroyThirtyMinutesRefresh() {
		L.i("AdsMOGO SDK", "destroyThirtyMinutesRefresh");
		if (thirtyMinutesRefreshTask != null) {
			cancelThirtyMinutesRefreshTask();
			thirtyMinutesRefreshTask = null;
		}

		if (thirtyMinutesRefreshTimer != null) {
			cancelThirtyMinutesRefreshTimer();
			thirtyMinutesRefreshTimer = null;
		}
	}

	/**
	 * Same flow as the two-argument overload, but it keeps the reported width and height and
	 * returns quietly if the layout reference has been cleared.
	 */
	@Override
	public void requestAdSuccess(ViewGroup view, int type, int width,
			int height) {
		adRequestStatus = 1;
		MobileLayout curLayout = layout.adsMogoLayoutReference.get();
		if (curLayout == null)
			return;
		if (rotateStopped && curLayout.configCenter.getAdType() != MobileTargeting.GETINFO_FULLSCREEN_AD) {
			pendingAdModel = new CachedAdModel(width, height);
			pendingAdModel.setAdView(view);
			pendingAdModel.setType(type);
		} else {

			if (curLayout.configCenter.getAdType() == MobileTargeting.GETINFO_DEFINED_AD
					&& !curLayout.configCenter.isRotate_DEFINED_AD()) {
				L.i("AdsMOGO SDK", "GETINFO_DEFINED_AD not Rotate");
				rotateStopped = true;
				definedAdPaused = true;
			} else {
				rotateStopped = false;
				this.definedAdPaused = false;
			}
			pendingAdModel = null;

			curLayout.handler.post(new AdSuccessRunnable(curLayout, view,
					type, width, height));
		}
		
    }
    
    /**
     * Takes no action when playback ends with an error.
     */
    @Override
    public void ErrorPlayEnd() {
    }
    
    /**
     * Takes no action when playback ends normally.
     */
    @Override
	public void playEnd() {
	}
    
}
