// Stand-in for the Aliyun mobile analytics SDK (not served by the registries): it keeps the
// account the app reports and sends nothing.
package com.alibaba.sdk.android.man;

import android.app.Application;
import android.content.Context;

public class MANAnalytics {
    private String userNick = "";
    private String userId = "";

    public void init(Application application, Context context) {
    }

    public void updateUserAccount(String userNick, String userId) {
        this.userNick = userNick;
        this.userId = userId;
    }
}
