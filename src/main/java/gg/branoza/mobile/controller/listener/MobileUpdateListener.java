/*
 * Receives the app update info returned by an update-reminder check.
 */
package gg.branoza.mobile.controller.listener;

import gg.branoza.mobile.model.obj.AppUpdateInfo;

public interface MobileUpdateListener {
    public void onAppUpdateRemindReturnedInfo(AppUpdateInfo appUpdateInfo);
}
