/*
 * Requests a 320x50 banner from an ad server, parses the XML answer into a MobFoxResponse and
 * shows its HTML in a WebView, reporting the outcome to the core listener. handle checks the
 * activity, scheduler and config, rejects non-banner types, starts a timeout and schedules
 * MobFoxRequestTask. That task fetches the XML, stores the parsed answer in response and hands its
 * HTML to loadAdHtml. MobFoxWebViewClient reports success with the loaded view and sends clicks to
 * the answer's click URL or, lacking one, to the page's own link. Every outcome goes through
 * notifyResult, which reports at most once per listener.
 */
package gg.branoza.mobile.adp.a2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.controller.MobileCore;
import gg.branoza.mobile.controller.MobileNetWorkHelper;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.model.obj.MobFoxResponse;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.util.GetUserInfo;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileScreenCalc;
import gg.branoza.mobile.util.MobileTargeting;
import gg.branoza.mobile.util.TaskScheduler;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MobFoxBannerApiAdapter extends MobileAdapter {
	WebView webView;
        Activity activity;
        /**
         * Filled in order by String.format in MobFoxRequestTask: the ration key, the user agent
         * and the IP come first, then fixed values and the Android id, and the width and height
         * come last.
         */
        String adUrlTemplate = "http://my.mobfox.com/request.php?rt=api&s=%s&u=%s&i=%s&m=%s&c_mraid=%s&o=%s&v=%s%s&adspace.width=%s&adspace.height=%s";
        MobileConfigInterface configInterface;
        String userAgent;
        private double density, bannerHeight, bannerWidth;
        /**
         * Written by the request task before the markup is loaded and read by MobFoxWebViewClient
         * on each click. It is null when the answer was missing or could not be parsed.
         */
        MobFoxResponse response;
        MobileConfigCenter configCenter;
        public MobFoxBannerApiAdapter(MobileConfigInterface mobileConfigInterface,
                        Ration ration) {
                super(mobileConfigInterface, ration);
                L.i("AdsMOGO SDK", "start Mobfox api");
        }
        
        /** 用WebView加载广告html */
        void loadAdHtml(String html) {
                // With no activity nothing is built, so only the timer can end the request. The
                // markup is loaded as given, and success is reported later by MobFoxWebViewClient.
                if (activity != null) {
                        L.d("AdsMOGO SDK", "Serving LmMob type: banner");
                        webView = new WebView(activity);
                        webView.setBackgroundColor(2);
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                        webView.setHorizontalScrollBarEnabled(false);
                        webView.setVerticalScrollBarEnabled(false);
                        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
                        webView.setWebViewClient(new MobFoxWebViewClient(this));
                }
        }
        
        final void notifyResult(boolean success, ViewGroup adsMogoLayout) {
                // Stops the timer, then reports once. The listener is cleared after reporting, so
                // any later call is ignored. With a missing or finishing activity nothing is
                // reported and the listener stays set.
                shoutdownTimer();
                if(activity == null || activity.isFinishing()) {
                        return;
                }
                if (adsMogoCoreListener != null) {
                        if (!success) {
                                adsMogoCoreListener.requestAdFail(adsMogoLayout);
                        } else {
                                adsMogoCoreListener.requestAdSuccess(adsMogoLayout, 90, 
                                		(int)bannerWidth, (int)bannerHeight);
                        }
                        adsMogoCoreListener = null;
                }
        }
        
        private static String urlEncode(String param) {
                try {
                        // Returns the UTF-8 form encoding, so "x y" gives "x+y". UTF-8 is always
                        // supported, so the catch only keeps the raw value.
                        param = URLEncoder.encode(param, "utf-8");
                } catch (UnsupportedEncodingException uee) {
                }
                return param;
        }

    /**
     * 解析mobfox广告
     * 
     * @param xml
     * @return 解析结果，出错时为null
     */
    public static MobFoxResponse parseResponse(String xml) {
    		// Walks the pull events once. For example, <request
    		// type="banner"><htmlString>H</htmlString><clickurl>U</clickurl></request> yields type
    		// "banner", HTML "H" and click URL "U".
    		MobFoxResponse adsMogoAdInfos = null;
            try {
            	L.v("AdsMOGO SDK", "MobFox parsesXml:"+xml);

                    XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                    parser.setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");
                    L.i("AdsMOGO SDK", "PullParseXML start");
                    int eventType = parser.getEventType();
                    MobFoxResponse currentAdsMogoAdInfos =  null;
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                            String nodeName = null;
                            
                            // getName is null for non-tag events; only the START_TAG branch uses
                            // it.
                            nodeName = parser.getName();
                            switch (eventType) {
                            // 文档开始
                            case XmlPullParser.START_DOCUMENT:
                                    
                                    break;
                            // 开始元素
                            case XmlPullParser.START_TAG:
                                    // An error element ends parsing at once and yields null, even
                                    // if a request element was already read.
                                    if("error".equals(nodeName)) {
                                            String err = parser.nextText();
                                            L.e("AdsMOGO SDK", "mobfox err:"+err);
                                            return adsMogoAdInfos;
                                    } else if ("request".equals(nodeName)) {
                                                // Each request element starts a fresh result, so
                                                // values read before a later request are dropped.
                                                // The type is the element's first attribute whatever
                                                // its name, and a request with no attributes throws
                                                // and so yields null through the catch.
                                                currentAdsMogoAdInfos = new MobFoxResponse();
                                                currentAdsMogoAdInfos.setType(parser.getAttributeValue(0));
                                        } else if ("htmlString".equals(nodeName) && currentAdsMogoAdInfos != null) {
                                                // nextText reads the element's text and leaves the
                                                // parser on its end tag, which parser.next then
                                                // steps past. Child elements seen before any request
                                                // are skipped by the null checks.
                                                currentAdsMogoAdInfos.setHtmlString(parser.nextText());
                                        } else if ("clicktype".equals(nodeName) && currentAdsMogoAdInfos != null) {
                                                currentAdsMogoAdInfos.setClicktype(parser.nextText());
                                        } else if ("clickurl".equals(nodeName) && currentAdsMogoAdInfos != null) {
                                                currentAdsMogoAdInfos.setClickurl(parser.nextText());
                                        }
                                    break;
                            // 结束元素
                            case XmlPullParser.END_TAG:
                                    
                                    break;
                            default:
                                    break;
                            }
                            eventType = parser.next();
                    }
                    L.i("AdsMOGO SDK", "PullParseXML end");
                    // Set only after reaching the end of the document, so the result is null when
                    // no request element appeared.
                    adsMogoAdInfos = currentAdsMogoAdInfos;
            } catch (Exception e) {
                    // Any parse error, including one after a request was read, yields null.
                    L.e("AdsMOGO SDK", "mobfox pullparsexml err:"+e);
            }
            return adsMogoAdInfos;
    }

        
        final void countAdClick() {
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
                // A missing config, activity, scheduler or config center ends the call silently,
                // with no timer and no report.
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
                // The timer starts before scheduling, so a request that never answers still ends
                // in requestTimeOut.
                startTimer(TIMEOUT_TIME + 8000);
                // Read on the calling thread before scheduling, because the task fills the u slot
                // from userAgent.
                userAgent = urlEncode(new WebView(activity).getSettings().getUserAgentString());
                density = MobileScreenCalc.getDensity(activity);
            bannerHeight = MobileScreenCalc.convertToScreenPixels(50, density);
            bannerWidth = MobileScreenCalc.convertToScreenPixels(320, density);
                // If the scheduler refuses the task, failure is reported at once instead of
                // waiting for the timer.
                if (scheduler.failsToSchedule(new MobFoxRequestTask(this), 0,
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
            L.e("AdsMOGO SDK", "mobfox time out");
            // webView is null when no markup has been loaded yet, so the listener may receive
            // null.
            notifyResult(false, webView);
        }

	/** Asks the network for the banner (the ration key is the site id), parses its XML and loads its markup. */
	static final class MobFoxRequestTask extends ApiAdLinks.Request<MobFoxBannerApiAdapter> {
		MobFoxRequestTask(MobFoxBannerApiAdapter adapter) {
			super(adapter, null, a -> a.activity);
		}

		@Override
		void request(Activity activity) {
			// The arguments follow adUrlTemplate in order; the ration key and the Android id are
			// URL-encoded here, and the user agent was encoded in handle.
			String xml = new MobileNetWorkHelper().getContentByGetType(String.format(adapter.adUrlTemplate,
					urlEncode(adapter.getRation().key), adapter.userAgent, GetUserInfo.getIpAddress(), "live", "0",
					urlEncode(GetUserInfo.getAndroidId(activity)), "2.0", "", 320, 50));
			// A null body skips parsing; the parsed answer is kept on the adapter so the click
			// handler can read it.
			adapter.response = xml == null ? null : parseResponse(xml);
			// Failure is reported when there is no usable answer or the loader returns false. On
			// success nothing is reported here, because the page client does that.
			if (adapter.response == null
					|| !ApiAdLinks.load(adapter.configInterface, adapter.response.getHtmlString(), adapter::loadAdHtml)) {
				L.e("AdsMOGO SDK", "mobfox no ad");
				adapter.notifyResult(false, null);
			}
		}
	}

	/** A click opens the ad's click URL, when the answer gives one. */
	static final class MobFoxWebViewClient extends ApiAdLinks.AdPageClient {
		MobFoxWebViewClient(MobFoxBannerApiAdapter adapter) {
			// The first callback reports success with the ad's view; the second handles a click on
			// the page.
			super(view -> adapter.notifyResult(true, view), url -> {
				String click = adapter.response == null ? null : adapter.response.getClickurl();
				// TextUtils.isEmpty covers both null and "", so an answer without a clickurl
				// element falls back to the URL the page asked to open.
				ApiAdLinks.open(adapter.activity, adapter, TextUtils.isEmpty(click) ? url : click);
			});
		}
	}
}
