/*
 * Drives an interstitial ad shown as an ItstDialog over an Activity. The constructor puts
 * interstitial run content and an interstitial handler on the inherited run thread and makes the
 * track and landing-page callbacks; the action, touch, web-view, old-SDK and launch callbacks are
 * made fresh on each showItst call. Clicks reach onClickItst, which opens the URL in the system
 * viewer or in MobileWebView and falls back to the system viewer if that throws.
 */
package gg.branoza.mobile.ycm.android.ads.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import gg.branoza.mobile.av.MobileWebView;
import gg.branoza.mobile.ycm.android.ads.base.AdMaterial;
import gg.branoza.mobile.ycm.android.ads.conListener.AdItstControllerListener;
import gg.branoza.mobile.ycm.android.ads.conListener.AdItstTrackListener;
import gg.branoza.mobile.ycm.android.ads.listener.OnLandingPageListener;
import gg.branoza.mobile.ycm.android.ads.util.LogUtil;
import gg.branoza.mobile.ycm.android.ads.views.ItstDialog;

public class AdItstController extends AdBaseController
{
    AdMaterial mAdMateriadl;
    AdItstControllerListener mControllerListener;
    protected AdItstTrackListener mAdItstTrackListener;
    ItstDialog dialog;
    OnLandingPageListener onLandingPageListener;

    public AdItstController(Context context, String key)
    {
        super(context, key);
        initItst();
    }

    private void initItst()
    {
        mRunContent = new ItstRunContent(this);
        mRunThread.setRunContent(mRunContent);
        mConHandler = new ItstControllerHandler(this, (byte)0);
        mAdItstTrackListener = new ItstTrackCallback(this);
        // 103 is this controller's code for its landing-page and action callbacks.
        onLandingPageListener = new LandingPageCallback(this, 103);
    }

    final void onClickItst(String openUrl)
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
                    if (mAdItstTrackListener != null)
                    {
                        mAdItstTrackListener.onItstOpenLandingPage();
                    }
                }
                else
                {
                    // Only the landing-page listener and ad data are set on MobileWebView here; no
                    // launch listener is passed, unlike the other controllers.
                    MobileWebView.setLandingPageListener(onLandingPageListener);
                    MobileWebView.setAdEntity(mData);
                    Uri.parse(openUrl);
                    Intent intent = new Intent();
                    intent.putExtra("isaXdXcXhXiXnXa", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("browserurl", openUrl);
                    mBundle.putBoolean("istransparent", mAdMateriadl.isTrans());
                    if (mDownloadTrack != null)
                    {
                        mBundle.putString("downloadtrack", mDownloadTrack);
                    }
                    intent.putExtras(mBundle);
                    intent.setClass(mContext, MobileWebView.class);
                    mContext.startActivity(intent);
                    if (mAdItstTrackListener != null)
                    {
                        mAdItstTrackListener.onItstOpenLandingPage();
                    }
                }
            }
            catch (Exception ex)
            {
                // Any failure is logged and then falls back to the system viewer, so the URL still
                // opens and the open-landing-page event still fires.
                LogUtil.addErrorLog("itst onClick targetUrl is error  or AdBrowserView is not in AdBrowserView");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(openUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                if (mAdItstTrackListener != null)
                {
                    mAdItstTrackListener.onItstOpenLandingPage();
                }
            }
        }
    }

    private void resetData()
    {
        // Drops the current ad data, which onClickItst and showItst both read.
        mData = null;
    }

    public void setAdItstControllerListener(AdItstControllerListener listener)
    {
        mControllerListener = listener;
    }

    public void showItst()
    {
        // Only an Activity that is not finishing may host the dialog; otherwise it logs and
        // returns.
        if (mContext instanceof Activity)
        {
            if (((Activity)mContext).isFinishing())
            {
                LogUtil.addErrorLog("context instanceof Activity is finishing");
                return;
            }
        }
        else
        {
            LogUtil.addErrorLog("context must instanceof Activity");
            return;
        }
        // A new dialog is made on each call; setCancelable is not called here, so the dialog keeps
        // its default cancel behaviour.
        dialog = new ItstDialog(mContext, mAdMateriadl);
        dialog.setAdDownloadTrack(mDownloadTrack);
        dialog.setRequestOrientation(requestScreenOrientation, requestScreenWidth, requestScreenHeight);
        dialog.setAdTrackListener(mAdItstTrackListener);
        dialog.setOnActionListener(new ItstActionCallback(this, 103));
        dialog.setAdOnTouchListener(new ItstTouchCallback(this));
        dialog.setAdWebViewLoadedListener(new ItstWebViewLoadedCallback(this));
        dialog.setAdWebOldSdkListener(new ItstOldSdkCallback(this));
        dialog.setAdItstLaunchListener(new ItstLaunchCallback(this));
        dialog.SetBrowserShareListener(onLandingPageListener);
        // Ad data is handed to the dialog only when present.
        if(mData!=null)
            dialog.setMdata(mData);
        dialog.show();
    }


}
