/*
 * Wraps the reward-video ad SDK in one process-wide instance that the Flutter channel drives in
 * two steps. initialize must run first because it builds mTTAdNative. loadAd then requests an ad,
 * answers its MethodChannel.Result with 1 on load or 0 on error, and keeps the loaded ad in
 * mttRewardVideoAd. showAd plays that stored ad once, clears it, and keeps the caller's Result in
 * loadResult so the close callback can answer it later. All state lives on the one instance, so
 * the load and the show must both go through getInstance.
 */
package net.branoza.mobile;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import io.flutter.plugin.common.MethodChannel;

public class AdManager {

    /**
     * Created lazily by getInstance with no locking; the shown callers reach it from the
     * activity's main thread.
     */
    private static AdManager sInstance = null;

    private static final String TAG = "AdManager";

    private Context m_Context;

    /**
     * The last loaded ad, waiting for showAd; null means nothing is ready, and a second loadAd
     * before a show replaces the earlier ad.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    private TTAdNative mTTAdNative;

    /**
     * Set by the first download-progress event and reset by an idle event.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * Chooses which AdSlot shape loadAd builds.
     */
    private boolean mIsExpress = false;

    /**
     * Result handed in by the latest showAd; onAdClose answers it with 1 when the viewer dismisses
     * the ad.
     */
    private MethodChannel.Result loadResult;

    private AdManager() {
    }

    public static AdManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdManager();
        }

        return sInstance;
    }

    /**
     * Uses the application context so the SDK objects hold no activity. TTAdManagerHolder.init has
     * to come before get(), and createAdNative needs the manager that get() returns; until this
     * runs mTTAdNative is null and loadAd would throw a NullPointerException.
     */
    public void initialize(Application application) {
        m_Context = application.getApplicationContext();

        TTAdManagerHolder.init(m_Context);

        TTAdManager ttAdManager = TTAdManagerHolder.get();
        // Lets the SDK ask for whatever permissions it needs, using the same context.
        TTAdManagerHolder.get().requestPermissionIfNecessary(m_Context);
        mTTAdNative = ttAdManager.createAdNative(m_Context);
    }

    /**
     * Builds an AdSlot from the caller's code id, user id and orientation and starts an
     * asynchronous load. The result is answered from onError with 0 or from onRewardVideoAdLoad
     * with 1. MainActivity passes orientation 1 for its loadVideoAd call.
     */
    public void loadAd(String codeId, String userId, int orientation, MethodChannel.Result result) {
        Log.e(TAG, "loadAd codeId: " + codeId);
        AdSlot adSlot;
        if (mIsExpress) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setRewardName("金币")
                    .setRewardAmount(3)
                    .setExpressViewAcceptedSize(500, 500)
                    .setUserID("user123")
                    .setMediaExtra("media_extra")
                    .setOrientation(orientation)
                    .build();
        } else {
            // This slot carries the caller's userId and the reward name.
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setRewardName("kanpu")
                    .setUserID(userId)
                    .setExpressViewAcceptedSize(500, 500)
                    .setOrientation(orientation)
                    .build();
        }

        // The listener fires later, so result is captured here and answered from whichever
        // callback runs.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "onError: " + code + ", " + message);
                result.success(0);
            }

            @Override
            public void onRewardVideoCached() {
                Log.e(TAG, "onRewardVideoCached");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                Log.e(TAG, "onRewardVideoAdLoad");
                // Flutter hears 1 as soon as the ad is loaded, before the interaction and download
                // listeners are attached.
                result.success(1);
                mttRewardVideoAd = ttRewardVideoAd;
                // Of these callbacks only the close event does any work.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        // Reports 1 to the Result saved by showAd once the viewer closes the ad.
                        if(loadResult != null) {
                            loadResult.success(1);
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    }


                    @Override
                    public void onSkippedVideo() {
                    }
                });

                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // Only the first active event after an idle event changes the flag.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
            }
        });
    }

    /**
     * The ad is shown at most once: the reference is dropped right after showRewardVideoAd, so a
     * second showAd without a new loadAd answers 0 at once. On success the Result is not answered
     * here but later by onAdClose, so the Flutter caller waits until the ad is dismissed.
     */
    public void showAd(Activity activity, String codeId, MethodChannel.Result loadResult) {
        if (mttRewardVideoAd != null) {
            this.loadResult = loadResult;

            // Shows in the custom-scene mode under the scene label "scenes_test".
            mttRewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            mttRewardVideoAd = null;
        } else {
            // No loaded ad is waiting, so the caller gets 0 immediately.
            loadResult.success(0);
        }
    }

    private String getAdType(int type) {
        String msg;
        switch (type) {
            case 0:
                msg = "普通激励视频，type=" + type;
                break;
            case 1:
                msg = "Playable激励视频，type=" + type;
                break;
            case 2:
                msg = "纯Playable，type=" + type;
                break;
            default:
                msg = "未知类型+type=" + type;
                break;
        }
        return msg;
    }
}
