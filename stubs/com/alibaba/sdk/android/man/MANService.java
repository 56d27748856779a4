// Stand-in for the Aliyun mobile analytics SDK (not served by the registries): only the members the app calls.
package com.alibaba.sdk.android.man;

public class MANService {
    private final MANAnalytics analytics = new MANAnalytics();

    public MANAnalytics getMANAnalytics() {
        return analytics;
    }
}
