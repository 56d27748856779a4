// Stand-in for the Aliyun push SDK (not served by the registries): there is no push server here;
// it keeps the bound account and answers each call at once.
package com.alibaba.sdk.android.push;

import android.content.Context;

public class CloudPushService {
    private String account;

    public void register(Context context, CommonCallback callback) {
        callback.onSuccess("registered");
    }

    public void bindAccount(String account, CommonCallback callback) {
        this.account = account;
        callback.onSuccess("bind " + account);
    }

    public void unbindAccount(CommonCallback callback) {
        callback.onSuccess("unbind " + account);
        account = null;
    }
}
