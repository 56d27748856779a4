package net.branoza.mobile.service;

import android.content.Context;
import android.util.Log;

/**
 * Reports the device to the backend after a sign-in. The backend has no call for it yet, so the
 * report is only logged.
 */
public class JtsBackService {
    public static void uploadDeviceId(Context context) {
        Log.i("JtsBackService", "uploadDeviceId " + context.getPackageName());
    }
}
