/*
 * Starts the analytics SDK's service once it has the application and its context.
 * MainActivity.onCreate calls initialize each time the activity is created.
 */
package net.branoza.mobile;

import android.app.Application;
import android.content.Context;

import com.alibaba.sdk.android.man.MANServiceProvider;

public class AliYunService {

    private static AliYunService sInstance = null;

    private static final String TAG = "AliYunService";

    private Context m_Context;

    private AliYunService() {
    }

    public static AliYunService getInstance() {
        if (sInstance == null) {
            sInstance = new AliYunService();
        }

        return sInstance;
    }


    public void initialize(Application application){
        m_Context = application.getApplicationContext();
        // The analytics service receives both the application and its application context.
        MANServiceProvider.getService().getMANAnalytics().init(application, m_Context);
    }
}
