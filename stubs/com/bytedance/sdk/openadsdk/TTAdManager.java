/*
 * Stand-in for the vendor's rewarded-video ad SDK, an ad service that is not rebuilt: only the members that
 * net.branoza.mobile.AdManager calls. A load answers from the slot it is given (an ad when the slot has a code
 * id, else an error), and showing the ad calls its listeners as a full view would.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    /**
     * The vendor asks for phone and location permissions here; this stand-in needs none.
     */
    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
