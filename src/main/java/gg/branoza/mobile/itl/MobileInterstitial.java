/*
 * Public entry point for an interstitial or video ad slot that reports config loading through
 * MobileConfigInterface. The constructor resolves the top-level Activity, checks the manifest for
 * the web view and two services, starts a background thread and schedules a config task. Once
 * config info is ready, isReadyLoadAd creates MobileInterstitialCore, and from then on most public
 * methods forward to that core. Before that point they do nothing, because each one checks core
 * for null.
 */
package gg.branoza.mobile.itl;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.av.MobileWebView;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.controller.service.CountService;
import gg.branoza.mobile.controller.service.UpdateService;
import gg.branoza.mobile.util.CacheCleaner;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileUtil;
import gg.branoza.mobile.util.MobileUtilTool;
import gg.branoza.mobile.util.TaskScheduler;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class MobileInterstitial implements MobileConfigInterface {
    /**
     * Held weakly so the ad slot does not keep a finished Activity alive; it always points at the
     * outermost parent activity found.
     */
    public WeakReference<Activity> activityReference;
    private MobileInterstitialCore core;
    public MobileConfigCenter configCenter;
    public boolean downloadIsShowDialog = false;
    public final Handler handler = new Handler();
    /**
     * Set only by isReadyLoadAd, and refreshAd refuses to act while it is false.
     */
    private boolean infoFinished = false;
    private MobileInterstitialListener listener;
    public final TaskScheduler scheduler = new TaskScheduler();
    /**
     * Holds a state listener given before the core exists, so that isReadyLoadAd can hand it over
     * when it creates the core.
     */
    private MobileInterstitialStateListener stateListener;

    /**
     * Template 3 is the video variant and carries the view group the ad is drawn into.
     */
    public MobileInterstitial(Activity activity, String adPlatformId, ViewGroup adWindow, boolean isManualRefresh) {
        initialize(activity, adPlatformId, isManualRefresh, 3, adWindow);
    }

    /**
     * Template 1 is the plain interstitial, with no ad window.
     */
    public MobileInterstitial(Activity activity, String adPlatformId, boolean isManualRefresh) {
        L.i("AdsMOGO SDK", "MobileInterstitial isManualRefresh：" + isManualRefresh);
        initialize(activity, adPlatformId, isManualRefresh, 1, null);
    }

    private void initialize(Activity activity, String adPlatformId, boolean isManualRefresh, int adTemplate, ViewGroup adWindow) {
        L.i("AdsMOGO SDK", "MobileInterstitial isManualRefresh：" + isManualRefresh);
        Activity parentActivity = activity;
        // Climbs the chain of child activities to the top-level one; if the climb throws, it falls
        // back to the activity given.
        try {
            while (parentActivity.isChild()) {
                parentActivity = parentActivity.getParent();
            }
        } catch (Exception e) {
            parentActivity = activity;
        }
        if (adTemplate == 3) {
            L.d_developer("AdsMOGO SDK", "Welcome to use MogoVideo SDK 1.6.5\nYour appId is " + adPlatformId);
        } else if (adTemplate == 1) {
            L.d_developer("AdsMOGO SDK", "Welcome to use MogoInterstitial SDK 1.6.5\nYour appId is " + adPlatformId);
        }
        L.d("AdsMOGO SDK", "Internal version number :340");
        this.activityReference = new WeakReference<>(parentActivity);
        if (activity != null) {
            try {
                // Shows a long toast and logs repeatedly when MobileWebView is not declared in the
                // manifest, but setup still goes on; errors from the lookup are swallowed.
                Intent intent = new Intent(activity, MobileWebView.class);
                if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
                    Log.e("AdsMOGO SDK", "You havn't register MobileWebView at AndroidManifest");
                    Log.e("AdsMOGO SDK", "You havn't register MobileWebView at AndroidManifest");
                    Log.e("AdsMOGO SDK", "You havn't register MobileWebView at AndroidManifest");
                    Log.e("AdsMOGO SDK", "You havn't register MobileWebView at AndroidManifest");
                    Log.e("AdsMOGO SDK", "You havn't register MobileWebView at AndroidManifest");
                    Log.e("AdsMOGO SDK", "You havn't register MobileWebView at AndroidManifest");
                    Toast.makeText(activity, "You havn't register MobileWebView at AndroidManifest", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e2) {
            }
        }
        Intent intent2 = new Intent(activity, UpdateService.class);
        Intent intent3 = new Intent(activity, CountService.class);
        // Both UpdateService and CountService must resolve. If either one is missing, the shared
        // flag MobileUtil.cpaServiceState becomes "1"; otherwise it becomes "0".
        if (activity.getPackageManager().resolveService(intent2, 0) == null || activity.getPackageManager().resolveService(intent3, 0) == null) {
            L.e("AdsMOGO SDK", "cpaServiec  is not configured");
            MobileUtil.cpaServiceState = "1";
        } else {
            L.d("AdsMOGO SDK", "cpaServiec  is  configured");
            MobileUtil.cpaServiceState = "0";
        }
        new Thread(new InterstitialBackgroundTask(this, adPlatformId, activity)).start();
        // The config task runs with no delay on this instance's scheduler. It receives this object
        // twice, once as the ad slot and once as the MobileConfigInterface.
        this.scheduler.failsToSchedule(new InterstitialConfigTask(this, this, adPlatformId, isManualRefresh, adTemplate, adWindow), 0L, TimeUnit.SECONDS);
        MobileUtilTool.checkBaiduSdkVersion(activity);
    }

    public final void requestInterstitial() {
        if (this.core != null) {
            L.d("AdsMOGO SDK", "interstitialMogoS");
            // Before the core exists this is a no-op, so calls made before config is ready are
            // lost.
            this.core.stop(true);
        }
    }

    public final MobileInterstitialListener getListener() {
        return this.listener;
    }

    public void changeCurrentActivity(Activity activity) {
        if (activity != null) {
            Activity parentActivity = activity;
            try {
                while (parentActivity.isChild()) {
                    parentActivity = parentActivity.getParent();
                }
                activity = parentActivity;
            } catch (Exception e) {
            }
            // Stores the new activity only when the old reference is empty or points elsewhere,
            // then asks the core to redo its resume handling for the new host.
            if (this.activityReference == null | (this.activityReference.get() == null) | (this.activityReference.get() != activity)) {
                this.activityReference = null;
                this.activityReference = new WeakReference<>(activity);
                if (this.core != null) {
                    L.i("AdsMOGO SDK", "changeCurrentActivity");
                    this.core.handleInterstitialResume();
                }
            }
        }
    }

    public void changeCurrentVideoViewGroup(ViewGroup adWindow) {
        L.i("AdsMOGO SDK", "changeCurrentVideoViewGroup");
        // Swaps the ad window only when config exists and the window actually differs.
        if (adWindow != null && this.configCenter != null && this.configCenter.getView() != adWindow) {
            this.configCenter.setView(adWindow);
        }
    }

    public void clearThread() {
        L.d("AdsMOGO SDK", "Thread Is Cleaning");
        if (this.scheduler != null) {
            // Pending tasks are cancelled before the scheduler is shut down.
            this.scheduler.cancelAll();
            this.scheduler.shutdown();
        }
    }

    /**
     * Static, so it clears caches shared by every instance: the cached configs, configs stored by
     * name, and the global adapter list.
     */
    public static void clear() {
        L.d_developer("AdsMOGO SDK", "cache Is Cleaning");
        if (MobileConfigCenter.cachedConfigs != null && !MobileConfigCenter.cachedConfigs.isEmpty()) {
            MobileConfigCenter.cachedConfigs.clear();
        }
        CacheCleaner.cleanConfigsByName();
        MobileAdapter.mogoAdapterList.clear();
    }

    public void closeMobileInterstitial() {
        if (this.core != null) {
            this.core.closeCurrentAdapter();
        }
    }

    @Override
    public WeakReference<Activity> getActivityReference() {
        return this.activityReference;
    }

    @Override
    public boolean getDownloadIsShowDialog() {
        return this.downloadIsShowDialog;
    }

    @Override
    public Handler getHandler() {
        return this.handler;
    }

    @Override
    public boolean getIsOtherSizes() {
        return false;
    }

    @Override
    public MobileConfigCenter getMobileConfigCenter() {
        return this.configCenter;
    }

    public boolean getSateIsWait() {
        // Reports false when no core exists yet.
        return this.core != null ? this.core.isWait() : false;
    }

    @Override
    public TaskScheduler getScheduler() {
        return this.scheduler;
    }

    public void interstitialCancel() {
        if (this.core != null) {
            L.d("AdsMOGO SDK", "InterstitialCancel");
            this.core.setWaitState(false);
            this.core.cancelAdapter();
        }
    }

    public void interstitialShow(boolean isWaitInterstitialAd) {
        if (this.core != null) {
            L.d("AdsMOGO SDK", "InterstitialShow isWait" + isWaitInterstitialAd);
            this.core.showInterstitialAd(isWaitInterstitialAd);
        }
    }

    @Override
    public boolean isGetinfoRefresh() {
        try {
            // Config refresh is allowed only while the host activity is still referenced and not
            // finishing; any exception counts as not allowed.
            if (this.activityReference != null && this.activityReference.get() != null && !this.activityReference.get().isFinishing()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void isReadyLoadAd() {
        L.i("AdsMOGO SDK", "getInfo finish");
        // infoFinished is set after the ready task is scheduled, and the core is created only
        // once, so repeated calls reuse it.
        this.scheduler.failsToSchedule(new InterstitialReadyTask(this), 0L, TimeUnit.SECONDS);
        this.infoFinished = true;
        if (this.core == null) {
            this.core = new MobileInterstitialCore(this);
            this.core.setStateListener(this.stateListener);
        }
        try {
            // Rotation starts automatically unless manual refresh is on and the config's insc is
            // at least 30000. For example, manual mode with insc = 20000 still rotates. If reading
            // the config throws, for instance when config data is missing, the catch also starts
            // rotation.
            if (this.configCenter != null && (!this.configCenter.isManualRefresh() || this.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().insc < 30000)) {
                L.i("AdsMOGO SDK", "Interstitial is not ManualRefresh mode ！");
                this.core.startRotate();
            } else {
                L.i("AdsMOGO SDK", "Interstitial is ManualRefresh mode ！");
            }
        } catch (Exception e) {
            this.core.startRotate();
        }
        if (this.listener != null) {
            // The listener is told about the finished init only after the core is set up.
            this.listener.onInitFinish();
        }
    }

    /**
     * Interstitials do not embed a view into a layout, so this callback does nothing.
     */
    @Override
    public void addMogoView(ViewGroup extra, RelativeLayout.LayoutParams adsMogoLayoutParams) {
    }

    @Override
    public void setCloseButtonVisibility(int visibility) {
    }

    @Override
    public void isSplashNotGetInfo() {
    }

    public void pauseVideoAD() {
        if (this.core != null) {
            this.core.pauseVideo();
        }
    }

    public void refreshAd() {
        try {
            if (!this.infoFinished) {
                L.e("AdsMOGO SDK", "getInfoFinishFlag is false,call refreshAd fail");
            } else if (this.configCenter == null || !this.configCenter.isManualRefresh() || this.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().insc < 30000) {
                L.e("AdsMOGO SDK", "interstitial is not ManualRefresh mode,call refreshAd fail");
            } else if (this.core != null && this.core.isStop) {
                // A new rotation starts only when the core reports it has stopped; for example,
                // manual mode with insc = 45000 and isStop true restarts it.
                this.core.startRotate();
            } else {
                L.e("AdsMOGO SDK", "interstitial is requesting, call refreshAd fail");
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "interstitial refreshAd Exception:" + e.getMessage());
        }
    }

    public void resumeVideoAD() {
        if (this.core != null) {
            this.core.resumeVideo();
        }
    }

    public void setMobileInterstitialListener(MobileInterstitialListener listener) {
        this.listener = listener;
    }

    public void setMobileInterstitialStateListener(MobileInterstitialStateListener stateListener) {
        // Once the core exists, the listener goes straight to it and the pending field is left as
        // it was.
        if (this.core != null) {
            this.core.setStateListener(stateListener);
        } else {
            this.stateListener = stateListener;
        }
    }

    public void setShowMask(boolean show) {
        // A placeholder MobileConfigCenter is created when none exists yet, so the mask setting is
        // kept.
        if (this.configCenter == null) {
            this.configCenter = new MobileConfigCenter();
        }
        this.configCenter.setShowMask(show);
    }
}
