// Stand-in for the Aliyun push SDK (not served by the registries): only the members the app calls.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
