/*
 * Drives a banner ad placed inside a given AdView. It builds an AdContentView, adds it to that
 * view and wires a set of callback objects that each hold this controller, so that events from the
 * content come back here. The inherited run thread gets banner run content and the inherited
 * handler is replaced by a banner handler, so scheduled work reaches this class through them.
 * Clicks arrive at onClickBanner, which opens the landing page either in the system viewer or in
 * MobileWebView. Refresh work is posted from resume only while the refresh time is not -1 and no
 * pause flag is set.
 */
package gg.branoza.mobile.ycm.android.ads.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.LinearLayout;

import gg.branoza.mobile.av.MobileWebView;
import gg.branoza.mobile.ycm.android.ads.api.AdView;
import gg.branoza.mobile.ycm.android.ads.base.AdMaterial;
import gg.branoza.mobile.ycm.android.ads.conListener.AdBannerControllerListener;
import gg.branoza.mobile.ycm.android.ads.conListener.AdBannerLaunchListener;
import gg.branoza.mobile.ycm.android.ads.conListener.AdBannerTrackListener;
import gg.branoza.mobile.ycm.android.ads.conListener.AdOnTouchListener;
import gg.branoza.mobile.ycm.android.ads.conListener.AdWebViewLoadedListener;
import gg.branoza.mobile.ycm.android.ads.listener.AdWebOldSdkListener;
import gg.branoza.mobile.ycm.android.ads.listener.OnLandingPageListener;
import gg.branoza.mobile.ycm.android.ads.util.LogUtil;
import gg.branoza.mobile.ycm.android.ads.views.AdContentView;

public class AdBannerController extends AdBaseController
{
    AdMaterial mAdMateriadl;
    AdBannerControllerListener mControllerListener;
    private AdWebOldSdkListener mOldSdkListener;
    private AdOnTouchListener mOnTouchListener;
    protected AdBannerTrackListener mAdBannerTrackListener;
    private AdView mAdView;
    private int aOrientation;
    Handler mBannerHandler;
    private AdWebViewLoadedListener mWebViewLoadedListener;
    AdContentView mContentView;
    AdBannerLaunchListener mAdLaunchListener;
    OnLandingPageListener onLandingPageListener;
    /**
     * Lowest accepted refresh time, the same 20 that setRefreshTime clamps to.
     */
    private final int minDelay = 20;
    /**
     * -1 stops resume from posting refresh work; the value is 0 until setRefreshTime is called.
     */
    int userRefreshTime = 0;//用户自定义刷新时间

    public AdBannerController(Context context, String key, AdView adView)
    {
        // initBanner uses the inherited run thread and context, so it runs only after the base
        // constructor.
        super(context, key);
        // adView may be null: initBanner then skips the gravity and addView steps but still builds
        // and wires the content view.
        mAdView = adView;
        initBanner();
    }

    private void initBanner()
    {
        // The banner run content is made first and then handed to the run thread, so the thread
        // runs banner work.
        mRunContent = new BannerRunContent(this);
        mRunThread.setRunContent(mRunContent);
        mConHandler = new BannerControllerHandler(this, (byte)0);
        if (mAdView != null)
        {
            mAdView.setGravity(Gravity.CENTER);
        }
        mContentView = new AdContentView(mContext);
        // Wrap-content sizing lets the content view keep its own size, centred by the gravity set
        // above.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (mAdView != null)
        {
            mAdView.addView(mContentView, params);
        }
        // All callbacks are created before the setters below so that none of them receives null.
        mAdBannerTrackListener = new BannerTrackCallback(this);
        mWebViewLoadedListener = new BannerWebViewLoadedCallback(this);
        mOnTouchListener = new BannerTouchCallback(this);
        mOldSdkListener = new BannerOldSdkCallback(this);
        mAdLaunchListener = new BannerLaunchCallback(this);
        // 101 is the code this controller passes to its landing-page and action callbacks; the
        // other controllers pass 102, 103 and 104.
        onLandingPageListener = new LandingPageCallback(this, 101);
        mContentView.setAdTrackListener(mAdBannerTrackListener);
        mContentView.setAdWebViewLoadedListener(mWebViewLoadedListener);
        mContentView.setAdOnTouchListener(mOnTouchListener);
        mContentView.setOnActionListener(new BannerActionCallback(this, 101));
        mContentView.setAdLaunchListener(mAdLaunchListener);
        mContentView.setAdWebOldSdkListener(mOldSdkListener);
        mContentView.SetBrowserShareListener(onLandingPageListener);
        mBannerHandler = new BannerRefreshHandler(this);
    }

    final void onClickBanner(String openUrl)
    {
        // An empty URL or a null context makes the click do nothing.
        if ((openUrl.length() > 0) && (mContext != null))
        {
            try
            {
                // isOpenSys picks the branch: true hands the URL to whatever app handles
                // ACTION_VIEW, false opens the in-app MobileWebView.
                if (mData.isOpenSys())
                {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(openUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    if (mAdBannerTrackListener != null)
                    {
                        mAdBannerTrackListener.onBannerOpenLandingPage();
                    }
                }
                else
                {
                    // Static setters hand MobileWebView the launch and landing-page listeners and
                    // the current ad data before the activity is started.
                    MobileWebView.setBannerListener(mAdLaunchListener);
                    MobileWebView.setLandingPageListener(onLandingPageListener);
                    MobileWebView.setAdEntity(mData);
                    Intent intent = new Intent();
                    intent.putExtra("isaXdXcXhXiXnXa", true);
                    // Required because mContext need not be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("browserurl", openUrl);
                    // Transparency of the browser page comes from this banner's ad material.
                    mBundle.putBoolean("istransparent", mAdMateriadl.isTrans());
                    // The download-track extra is added only when one is present.
                    if (mDownloadTrack != null)
                    {
                        mBundle.putString("downloadtrack", mDownloadTrack);
                    }
                    intent.putExtras(mBundle);
                    intent.setClass(mContext, MobileWebView.class);
                    mContext.startActivity(intent);
                    if (mAdBannerTrackListener != null)
                    {
                        mAdBannerTrackListener.onBannerOpenLandingPage();
                    }
                }
            }
            catch (Exception ex)
            {
                // A failure on either branch is logged and then falls back to the system viewer,
                // so the URL is still opened and the open-landing-page event still fires.
                LogUtil.addErrorLog("banner onClick targetUrl is error or AdBrowserView is not in AdBrowserView");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(openUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                if (mAdBannerTrackListener != null)
                {
                    mAdBannerTrackListener.onBannerOpenLandingPage();
                }
            }
        }
    }

    final void resetData()
    {
        // Clears every pause flag so the next resume can post refresh work again, then calls
        // endblow on the content view if there is one.
        isLandingPageParse = false;
        isExpandParse = false;
        isResizeParse = false;
        isPalyVideoParse = false;
        isHiddenParse = false;
        if (mContentView != null)
        {
            mContentView.endblow();
        }
    }

    public final void resume()
    {
        // Logs the refresh check and the five flags as one run of words, e.g.
        // truefalsefalsefalsefalsefalse when refresh is enabled and nothing is paused.
        LogUtil.addLog(String.valueOf(String.valueOf(new StringBuilder(String.valueOf(userRefreshTime != -1)).append(isLandingPageParse).append(isExpandParse).append(isPalyVideoParse).append(isResizeParse).append(isHiddenParse))));
        // Any single pause flag keeps the banner paused; refresh work is posted only when none is
        // set and the refresh time is not -1.
        if (userRefreshTime != -1 && !isLandingPageParse && !isExpandParse && !isResizeParse && !isPalyVideoParse && !isHiddenParse && mRunThread != null)
        {
            mRunThread.postRunable();
        }
    }

    public void setAdBannerControllerListener(AdBannerControllerListener listener)
    {
        mControllerListener = listener;
    }

    public void setRefreshTime(int time)
    {
        // -1 passes through unchanged; any other value under 20 is raised to 20, e.g. 5 becomes
        // 20, -3 becomes 20 and 45 stays 45.
        userRefreshTime = time;
        if (userRefreshTime != -1 && userRefreshTime < 20)
        {
            userRefreshTime = 20;
        }
    }

    public final void visibileParse()
    {
        LogUtil.addLog("visibileParse");
        // Only sets the hidden flag; this method cancels nothing, it just stops later resume calls
        // from posting.
        isHiddenParse = true;
    }

    public final void visibileResume()
    {
        LogUtil.addLog("visibileResume");
        // Clears the hidden flag and retries resume, which still posts nothing if another pause
        // flag is set or the refresh time is -1.
        isHiddenParse = false;
        resume();
    }


}
