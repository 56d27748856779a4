package gg.branoza.mobile.controller.listener;

import gg.branoza.mobile.model.obj.UXpXdXaXtXe;

public interface MobileUpdateListener {
    public void onAppUpdateRemindReturnedInfo(UXpXdXaXtXe appUpdateInfo);
}
