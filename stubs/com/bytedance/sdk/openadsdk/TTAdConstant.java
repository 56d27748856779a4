// Stand-in for the vendor's ad constants (see TTAdManager): the scenes an ad is shown in.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
