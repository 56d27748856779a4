/*
 * Drives a full-screen ad shown as an FsDialog over an Activity. The constructor puts full-screen
 * run content and a full-screen handler on the inherited run thread and makes the track, action,
 * launch and landing-page callbacks, each holding this controller. showFs builds the dialog,
 * applies an optional countdown from the ad data and wires the callbacks into it; stop stops and
 * dismisses it before the base stop runs. Clicks reach onClickFs, which opens the URL in the
 * system viewer or in MobileWebView.
 */
package gg.branoza.mobile.ycm.android.ads.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import gg.branoza.mobile.av.MobileWebView;
import gg.branoza.mobile.ycm.android.ads.base.AdMaterial;
import gg.branoza.mobile.ycm.android.ads.conListener.AdFsControllerListener;
import gg.branoza.mobile.ycm.android.ads.conListener.AdFsLaunchListener;
import gg.branoza.mobile.ycm.android.ads.conListener.AdFsTrackListener;
import gg.branoza.mobile.ycm.android.ads.listener.OnActionListener;
import gg.branoza.mobile.ycm.android.ads.listener.OnLandingPageListener;
import gg.branoza.mobile.ycm.android.ads.util.LogUtil;
import gg.branoza.mobile.ycm.android.ads.views.FsDialog;

public class AdFsController extends AdBaseController
{
    AdMaterial mAdMateriadl;
    AdFsControllerListener mControllerListener;
    AdFsTrackListener mAdFsTrackListener;
    private OnActionListener mOnActionListener;
    FsDialog dialog;
    OnLandingPageListener onLandingPageListener;
    private AdFsLaunchListener mAdFsLaunchListener;

    public AdFsController(Context context, String key)
    {
        super(context, key);
        initFs();
    }

    private void initFs()
    {
        mRunContent = new FsRunContent(this);
        mRunThread.setRunContent(mRunContent);
        mConHandler = new FsControllerHandler(this, (byte)0);
        mAdFsTrackListener = new FsTrackCallback(this);
        mOnActionListener = new FsActionCallback(this, 102);
        mAdFsLaunchListener = new FsLaunchCallback(this);
        // 102 is this controller's code; the same landing-page callback is given to both the
        // dialog and MobileWebView.
        onLandingPageListener = new LandingPageCallback(this, 102);
    }

    final void onClickFs(String openUrl)
    {
        // An empty URL or a null context makes the click do nothing.
        if ((openUrl.length() > 0) && (mContext != null))
        {
            try
            {
                if (mData.isOpenSys())
                {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(openUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    if (mAdFsTrackListener != null)
                    {
                        mAdFsTrackListener.onFsOpenLadingPage();
                    }
                }
                else
                {
                    Uri uri = Uri.parse(openUrl);
                    // Static setters hand MobileWebView the launch and landing-page listeners and
                    // the current ad data before the activity is started.
                    MobileWebView.setFsListener(mAdFsLaunchListener);
                    MobileWebView.setLandingPageListener(onLandingPageListener);
                    MobileWebView.setAdEntity(mData);
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("browserurl", openUrl);
                    mBundle.putBoolean("istransparent", mAdMateriadl.isTrans());
                    if (mDownloadTrack != null)
                    {
                        mBundle.putString("downloadtrack", mDownloadTrack);
                    }
                    intent.putExtras(mBundle);
                    // A boolean extra under a fixed key is added alongside the bundle, as in the
                    // other controllers.
                    intent.putExtra("isaXdXcXhXiXnXa", true);
                    intent.setClass(mContext, MobileWebView.class);
                    mContext.startActivity(intent);
                    if (mAdFsTrackListener != null)
                    {
                        mAdFsTrackListener.onFsOpenLadingPage();
                    }
                }
            }
            catch (Exception ex)
            {
                // Unlike the banner and interstitial controllers, a failure here is only logged:
                // there is no fallback to the system viewer and no open-landing-page event.
                LogUtil.addErrorLog("fs onClick targetUrl is error  or AdBrowserView is not in AdBrowserView");
            }
        }
    }

    /**
     * Empty: calling parse or resume on this controller does nothing.
     */
    protected void parse()
    {
    }

    protected void resume()
    {
    }

    public void setAdFsControllerListener(AdFsControllerListener listener)
    {
        mControllerListener = listener;
    }

    public void showFs()
    {
        // Only an Activity that is not finishing may host the dialog; any other context, or a
        // finishing Activity, logs and returns without showing anything.
        if (mContext instanceof Activity)
        {
            if (((Activity)mContext).isFinishing())
            {
                LogUtil.addErrorLog("mcontext instanceof Activity is finishing");
                return;
            }
        }
        else
        {
            LogUtil.addErrorLog("context must instanceof Activity");
            return;
        }
        // A new dialog is made on each call and replaces the stored one, which stop later
        // dismisses.
        dialog = new FsDialog(mContext, mAdMateriadl);
        if (mData.getRt() != null)
        {
            try
            {
                // rt is parsed as an integer countdown: "5" sets 5, "0" or "-2" leave the dialog's
                // default, and a non-number such as "abc" is logged and also leaves it.
                int i = Integer.valueOf(mData.getRt());
                if (i > 0)
                {
                    dialog.setTimeNumber(i);
                }
            }
            catch (NumberFormatException e)
            {
                LogUtil.addErrorLog("fs 倒计时时间错误");
            }
        }
        // Not cancelable, so the back key does not close the full-screen ad.
        dialog.setCancelable(false);
        dialog.setAdDownloadTrack(mDownloadTrack);
        dialog.setRequestOrientation(requestScreenOrientation, requestScreenWidth, requestScreenHeight);
        dialog.setAdWebViewLoadedListener(new FsWebViewLoadedCallback(this));
        dialog.setAdOnTouchListener(new FsTouchCallback(this));
        dialog.setAdTrackListener(mAdFsTrackListener);
        dialog.setOnActionListener(mOnActionListener);
        dialog.setAdWebOldSdkListener(new FsOldSdkCallback(this));
        dialog.setAdFsLaunchListener(mAdFsLaunchListener);
        dialog.SetBrowserShareListener(onLandingPageListener);
        // Ad data is handed to the dialog only when present.
        if(mData!=null)
            dialog.setMdata(mData);
        dialog.show();
    }

    @Override
    public void start()
    {
        super.start();
    }

    @Override
    public void stop()
    {
        LogUtil.addLog("fs stop");
        // The timer is stopped before dismissal, and only for a dialog that is showing; one never
        // shown or already closed is left alone.
        if (dialog != null && dialog.isShowing())
        {
            dialog.stopTimer();
            dialog.dismiss();
        }
        // The base stop runs last, after the dialog is gone.
        super.stop();
    }


}
