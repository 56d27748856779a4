/*
 * Drives a video ad shown as a VideoDialog over an Activity. The constructor puts video run
 * content and a video handler on the inherited run thread and makes the track and launch
 * callbacks, both holding this controller. showVideo opens a non-cancelable dialog and records
 * when it was shown; stop stops its timer, dismisses it and drops the reference before the base
 * stop. Clicks reach onClickVideo, which opens the URL in the system viewer or in MobileWebView.
 */
package gg.branoza.mobile.ycm.android.ads.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import gg.branoza.mobile.av.MobileWebView;
import gg.branoza.mobile.ycm.android.ads.base.AdMaterial;
import gg.branoza.mobile.ycm.android.ads.conListener.AdVideoControllerListener;
import gg.branoza.mobile.ycm.android.ads.conListener.AdVideoLaunchListener;
import gg.branoza.mobile.ycm.android.ads.conListener.AdVideoTrackListener;
import gg.branoza.mobile.ycm.android.ads.util.LogUtil;
import gg.branoza.mobile.ycm.android.ads.views.VideoDialog;

public class AdVideoController extends AdBaseController
{
    AdMaterial mAdMateriadl;
    AdVideoControllerListener mControllerListener;
    protected AdVideoTrackListener mAdVideoTrackListener;
    private AdVideoLaunchListener mAdLaunchListener;
    VideoDialog dialog;

    public AdVideoController(Context context, String key)
    {
        super(context, key);
        initVideo();
    }

    private void initVideo()
    {
        mRunContent = new VideoRunContent(this);
        mRunThread.setRunContent(mRunContent);
        mConHandler = new VideoControllerHandler(this, (byte)0);
        mAdVideoTrackListener = new VideoTrackCallback(this);
        mAdLaunchListener = new VideoLaunchCallback(this);
    }

    final void onClickVideo(String openUrl)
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
                    if (mAdVideoTrackListener != null)
                    {
                        mAdVideoTrackListener.onVideoOpenLandingPage();
                    }
                }
                else
                {
                    Uri uri = Uri.parse(openUrl);
                    MobileWebView.setVideoListener(mAdLaunchListener);
                    // A new landing-page callback with code 104 is made on each click rather than
                    // kept in a field.
                    MobileWebView.setLandingPageListener(new LandingPageCallback(this, 104));
                    MobileWebView.setAdEntity(mData);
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
                    if (mAdVideoTrackListener != null)
                    {
                        mAdVideoTrackListener.onVideoOpenLandingPage();
                    }
                }
            }
            catch (Exception ex)
            {
                // A failure is only logged: there is no fallback to the system viewer and no
                // open-landing-page event.
                LogUtil.addErrorLog("video onClick targetUrl is error  or AdBrowserView is not in AdBrowserView");
            }
        }
    }

    private void resetData()
    {
        // Drops the current ad data, which onClickVideo reads.
        mData = null;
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

    public void setAdVideoControllerListener(AdVideoControllerListener listener)
    {
        mControllerListener = listener;
    }

    public void showVideo()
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
        // Unlike the other dialogs, this one gets no download track, orientation or ad data, only
        // the track, touch and launch callbacks.
        dialog = new VideoDialog(mContext, mAdMateriadl);
        dialog.setCancelable(false);
        dialog.setAdTrackListener(mAdVideoTrackListener);
        dialog.setAdOnTouchListener(new VideoTouchCallback(this));
        dialog.setAdVideoLaunchListener(mAdLaunchListener);
        dialog.show();
        // The show time is taken from the wall clock in milliseconds right after show returns.
        beginShowTime = System.currentTimeMillis();
    }

    @Override
    public void stop()
    {
        LogUtil.addLog("video stop");
        if (dialog != null && dialog.isShowing())
        {
            dialog.stopTimer();
            dialog.dismiss();
            // Clearing the reference makes a second stop skip this block and go straight to the
            // base stop.
            dialog = null;
        }
        super.stop();
    }


}
