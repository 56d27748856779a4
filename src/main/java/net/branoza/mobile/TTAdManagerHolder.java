package net.branoza.mobile;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * Holds the vendor ad SDK's manager, made once by init.
 */
public class TTAdManagerHolder {

    private static TTAdManager sManager;

    public static void init(Context context) {
        if (sManager == null) {
            sManager = new TTAdManager();
        }
    }

    public static TTAdManager get() {
        return sManager;
    }
}
