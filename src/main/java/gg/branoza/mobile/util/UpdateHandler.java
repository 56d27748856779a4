package gg.branoza.mobile.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import gg.branoza.mobile.model.obj.AppUpdateInfo;

/**
 * Hands the result of an update check to the listener on the main thread.
 */
class UpdateHandler extends Handler {

	private final MobileAppUpdateRemind remind;

	UpdateHandler(MobileAppUpdateRemind remind) {
		super(Looper.getMainLooper());
		this.remind = remind;
	}

	@Override
	public void handleMessage(Message msg) {
		if (remind.updateListener != null) {
			remind.updateListener.onAppUpdateRemindReturnedInfo((AppUpdateInfo) msg.obj);
		}
	}
}
