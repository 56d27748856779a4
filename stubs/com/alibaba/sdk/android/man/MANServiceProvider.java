// Stand-in for the Aliyun mobile analytics SDK (not served by the registries): only the members the app calls.
package com.alibaba.sdk.android.man;

public class MANServiceProvider {
    private static final MANService SERVICE = new MANService();

    public static MANService getService() {
        return SERVICE;
    }
}
