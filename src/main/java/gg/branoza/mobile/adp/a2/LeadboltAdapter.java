/*
 * Fetches a 320x50 banner from an ad feed over HTTP and shows it in a WebView, reporting success
 * or failure to the core listener. handle gathers the activity, scheduler and config, rejects
 * non-banner ad types, starts a timeout and schedules LeadboltRequestTask. That task builds the
 * feed URL from the ration key and device and screen data, fetches the markup and routes it to
 * loadAdHtml. The page client reports success with the loaded view, while the timer, a scheduling
 * refusal or an empty answer report failure. All of these go through notifyResult, which reports
 * only once per listener.
 */
package gg.branoza.mobile.adp.a2;

import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebView;

import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.controller.MobileCore;
import gg.branoza.mobile.controller.MobileNetWorkHelper;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.util.GetUserInfo;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileScreenCalc;
import gg.branoza.mobile.util.MobileTargeting;
import gg.branoza.mobile.util.TaskScheduler;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

public class LeadboltAdapter extends MobileAdapter {
	WebView webView;
        Activity activity;
        /**
         * Filled in order by String.format in LeadboltRequestTask, where each %s takes the next
         * argument, so adding or removing a placeholder means changing that argument list in step.
         */
        String adFeedUrlTemplate = "http://api.leadbolt.net/api/ad_feed?section_id=%s&secret_key=%s&client_ip=%s&user_agent=%s&width=%s&height=%s&format=%s&scr_w=%s&scr_h=%s&ad_type=%s&pf=%s&mac=%s&mac=%s&dev_mod=%s&dev_con=%s&dev_mnf=%s&dev_mod=%s&ph_imei=%s";
        MobileConfigInterface configInterface;
        /**
         * Set by handle before the task is scheduled and already URL-encoded, because the task
         * reads it to fill the user_agent slot.
         */
        String userAgent;
        /**
         * Banner size in screen pixels, derived in handle from 320x50 and the screen density;
         * notifyResult reports both cut to int.
         */
        private double density, bannerHeight, bannerWidth;
        private MobileConfigCenter configCenter;
        public LeadboltAdapter(MobileConfigInterface mobileConfigInterface,
                        Ration ration) {
                super(mobileConfigInterface, ration);
                L.i("AdsMOGO SDK", "start Leadbolt api");
        }
        
        /** 用WebView加载广告html */
        void loadAdHtml(String html) {
                // With no captured activity no view is made, so only the timer can end the
                // request. The prefix sets UTF-8 and zeroes padding and margins so the ad fills
                // the view without gaps. Success is reported later by LeadboltWebViewClient, not
                // here.
                if (activity != null) {
                        webView = new WebView(activity);
                        webView.setBackgroundColor(2);
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                        webView.setHorizontalScrollBarEnabled(false);
                        webView.setVerticalScrollBarEnabled(false);
                        webView.loadDataWithBaseURL(null,
                                "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;}</style>"
                                + html, "text/html", "UTF-8", null);
                        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
                        webView.setWebViewClient(new LeadboltWebViewClient(this));
                }
        }
        
        final void notifyResult(boolean success, ViewGroup adsMogoLayout) {
                // The timer is stopped first so that a late timeout cannot fire after a result.
                shoutdownTimer();
                // If the activity is gone or finishing, nothing is reported and the listener is
                // kept.
                if(activity == null || activity.isFinishing()) {
                        return;
                }
                if (adsMogoCoreListener != null) {
                        if (!success) {
                                adsMogoCoreListener.requestAdFail(adsMogoLayout);
                        } else {
                                adsMogoCoreListener.requestAdSuccess(adsMogoLayout, 89, 
                                    (int)bannerWidth, (int)bannerHeight);
                                
                        }
                        // Cleared after one report, so a later call, such as a timeout after
                        // success, finds it null and does nothing.
                        adsMogoCoreListener = null;
                }
        }
        
        static String urlEncode(String param) {
                try {
                        // Encodes as UTF-8 form data, so "a b/c" becomes "a+b%2Fc". Every Java
                        // platform supports UTF-8, so the catch only keeps the raw value.
                        param = URLEncoder.encode(param, "utf-8");
                } catch (UnsupportedEncodingException uee) {
                }
                return param;
        }
        
        final void countAdClick() {
                // The core is held through a weak reference; if it has been collected, the click
                // is not counted.
                MobileCore mobileCore = adsMogoCoreReference.get();
                if (mobileCore != null) {
                        mobileCore.countClick(getRation());
                }
        }
        
        @Override
        public void clearCache() {
                super.clearCache();
                if (webView != null) {
                        webView = null;
                }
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
                // Each missing piece below ends the call silently, before any timer starts, so the
                // listener hears nothing in those cases.
                configInterface = adsMogoConfigInterfaceReference.get();
                if (configInterface == null)
                {
                        return;
                }
                WeakReference<Activity> activityReference = configInterface
                        .getActivityReference();
                if (activityReference == null) {
                        return;
                }
                activity = activityReference.get();
                if (activity == null) {
                        return;
                }
                TaskScheduler scheduler = configInterface.getScheduler();
                if (scheduler == null) {
                        return;
                }
                configCenter = configInterface.getMobileConfigCenter();
                if(configCenter == null) {
                	return;
                }
                /** 如果接口返回的广告类型不是banner广告， SDK不予支持，返回内部消息 */
                if(configCenter.getAdType() != MobileTargeting.GETINFO_PHONE_BANNER_AD) {
                	L.e("AdsMOGO SDK", "nonsupport type");
                	notifyResult(false, null);
                	return;
                }
                // The timer starts before the work is scheduled, so a request that never answers
                // still ends in requestTimeOut.
                startTimer(TIMEOUT_TIME + 8000);
                // Taken from a throwaway WebView on the calling thread before scheduling, because
                // the task reads userAgent.
                userAgent = urlEncode(new WebView(activity).getSettings().getUserAgentString());
                density = MobileScreenCalc.getDensity(activity);
            bannerHeight = MobileScreenCalc.convertToScreenPixels(50, density);
            bannerWidth = MobileScreenCalc.convertToScreenPixels(320, density);
                // The task is scheduled with no delay; if the scheduler refuses it, failure is
                // reported at once instead of waiting for the timer.
                if (scheduler.failsToSchedule(new LeadboltRequestTask(this), 0,
                                TimeUnit.SECONDS)) {
                    notifyResult(false, null);
                }
        }
        
        @Override
        public void onPageComplete() {
                countAdClick();
        }
        
        @Override
        public void requestTimeOut() {
            L.e("AdsMOGO SDK", "Leadbolt time out");
            // webView is still null when no markup has been loaded yet, so the listener may
            // receive null here.
            notifyResult(false, webView);
        }

	/** Asks the network's ad feed for the banner's markup (the ration key is the section id) and loads it. */
	static final class LeadboltRequestTask extends ApiAdLinks.Request<LeadboltAdapter> {
		LeadboltRequestTask(LeadboltAdapter adapter) {
			super(adapter, null, a -> a.activity);
		}

		@Override
		void request(Activity activity) {
			// When fewer than two values come back, the screen size goes out as 0 by 0 rather than
			// indexing past the array.
			int[] screen = MobileScreenCalc.getWidthAndHeight(activity);
			String mac = urlEncode(GetUserInfo.getIDByMAC(activity));
			// The argument order must match adFeedUrlTemplate: the ration key fills section_id,
			// the MAC fills both mac slots and the model fills both dev_mod slots.
			String html = new MobileNetWorkHelper().getContentByGetType(String.format(adapter.adFeedUrlTemplate,
					urlEncode(adapter.getRation().key), "", GetUserInfo.getIpAddress(), adapter.userAgent, 320, 50, "html",
					screen.length > 1 ? screen[0] : 0, screen.length > 1 ? screen[1] : 0, "banner", "android", mac, mac,
					urlEncode(Build.MODEL), GetUserInfo.getNetworkType(activity), urlEncode(Build.MANUFACTURER),
					urlEncode(Build.MODEL), GetUserInfo.getImei(activity)));
			// The fetched markup goes to the shared loader with loadAdHtml as its sink; the last
			// argument is the callback that reports failure through notifyResult.
			ApiAdLinks.load(adapter.configInterface, html, adapter::loadAdHtml, "Leadbolt no ad",
					() -> adapter.notifyResult(false, null));
		}
	}

	static final class LeadboltWebViewClient extends ApiAdLinks.AdPageClient {
		LeadboltWebViewClient(LeadboltAdapter adapter) {
			// The callback reports success together with the view that carries the ad.
			super(adapter, adapter.activity, view -> adapter.notifyResult(true, view));
		}
	}
}
