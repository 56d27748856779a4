// Stand-in for the vendor's ad loader (see TTAdManager): an ad for a slot with a code id, else an error.
package com.bytedance.sdk.openadsdk;

public class TTAdNative {
    public static final int ERROR_NO_CODE_ID = 40006;

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (adSlot.codeId == null || adSlot.codeId.isEmpty()) {
            listener.onError(ERROR_NO_CODE_ID, "the ad slot has no code id");
            return;
        }
        listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot));
        listener.onRewardVideoCached();
    }
}
