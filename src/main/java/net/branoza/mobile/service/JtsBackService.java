package net.branoza.mobile.service;

import android.content.Context;
import android.provider.Settings;

import java.util.Map;

import net.branoza.mobile.forum.domain.ResultData;
import net.branoza.mobile.network.ApiAbstractSubscriber;
import net.branoza.mobile.network.HttpMethods;
import net.branoza.mobile.util.Net;
import net.branoza.mobile.util.SpUtils;

/**
 * Reports the device to the backend after a sign-in: its ANDROID_ID with the signed-in uid.
 */
public class JtsBackService {
    public static void uploadDeviceId(Context context) {
        Map<String, String> map = Net.getCommonMap();
        map.put("uid", SpUtils.getUid());
        map.put("deviceid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        HttpMethods.getInstance().uploadDeviceId(map, new ApiAbstractSubscriber<ResultData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(ResultData result) {
            }
        });
    }
}
