package net.branoza.mobile.common;

import android.app.Application;

import net.branoza.mobile.util.SpUtils;

/**
 * Gives the preferences their context before any screen starts.
 */
public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SpUtils.init(this);
    }
}
