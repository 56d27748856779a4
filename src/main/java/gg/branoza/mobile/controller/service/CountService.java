/*
 * Started service that sends ad reporting requests over HTTP in the background. onStart stores
 * each incoming intent in lastIntent. It then launches redirect, impression or fallback count
 * tasks on new threads, depending on which of the rurl, pkg and iurl extras are present.
 * sendEventCount builds its POST form from the intent stored by onStart, so onStart must have run
 * first, while sendActionCount reads everything from the intent it is given. Failures are logged
 * and never rethrown.
 */
package gg.branoza.mobile.controller.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;

import gg.branoza.mobile.util.GetUserInfo;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileRequestDomain;
import gg.branoza.mobile.util.MobileUtilTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 上报服务
 * 
 */
public class CountService extends Service {

    /**
     * Most recent non-null intent passed to onStart. A later call with a null intent leaves it
     * unchanged.
     */
    Intent lastIntent = null;

    ActivityManager activityManager;
    PackageManager packageManager;
    boolean fromAd;

    @Override
    public IBinder onBind(Intent arg0) {
        // Binding is not supported; the service is driven only through start intents.
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        packageManager = getPackageManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.e("ExampleCo Kit", "CountService on destroy");
    }
    String eventUrl = "http://api.adcome.cn/v1/evt";

    /**
     * Sends the action count to a randomly chosen third-level domain.
     */
    void sendActionCount(Intent intent) {
        String secondDomain = intent.getStringExtra("secondDomain");
        // nextDouble() lies in [0,1), so the truncated product is always a valid index. For
        // example, with three domains a draw of 0.7 gives 2.1, which becomes index 2.
        int index = (int) (new Random().nextDouble() * MobileRequestDomain.getThirdDomains().size());
        // The concatenated string serves as the format pattern, and the nine arguments fill its
        // specifiers in order, two of them the fixed strings "3" and "0".
        String actionUrl = String.format("http://cus." + secondDomain + MobileRequestDomain.getThirdDomains().get(index)
                + MobileRequestDomain.urlAction, intent.getStringExtra("appid"), intent.getStringExtra("country"),
                intent.getStringExtra("cid"), intent.getStringExtra("type"), intent.getStringExtra("adtype"), "3", "0",
                intent.getStringExtra("uuid"), GetUserInfo.getUtdid(this));
        L.i("ExampleCo Kit", "ActionUrl:" + actionUrl);
        try {
            HttpGet get = new HttpGet(actionUrl);
            // A new client is made per call. Only status 200 counts as success, and the response
            // body is never read.
            if (new DefaultHttpClient().execute(get).getStatusLine().getStatusCode() == 200) {
                L.i("ExampleCo Kit", "CountService sendCount success");
            } else {
                L.w("ExampleCo Kit", "CountService sendCount fail");
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            L.w("ExampleCo Kit", "CountService sendCount fail");
        } catch (IOException e) {
            e.printStackTrace();
            L.w("ExampleCo Kit", "CountService sendCount fail");
        }
    }

    /**
     * Posts the event (type 3) of the last received intent to the event url.
     */
    void sendEventCount() {
        BasicHttpParams httpParams = new BasicHttpParams();
        // Both the connect and the read timeouts are 30 seconds.
        HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
        HttpConnectionParams.setSoTimeout(httpParams, 30000);
        HttpClient client = new DefaultHttpClient(httpParams);
        if (TextUtils.isEmpty(eventUrl)) {
            L.w("ExampleCo Kit", " request Fail at URl err:" + eventUrl);
        } else {
            HttpPost post = new HttpPost(eventUrl);
            ArrayList<BasicNameValuePair> params;
            if (lastIntent == null) {
                params = null;
            } else {
                // The same millisecond timestamp string feeds both the token input and the evttime
                // field, so within one request they match.
                String evtTime = "" + System.currentTimeMillis();
                String token = MobileUtilTool.encrypt("YOUR_SOURCE_ID_AND_SECRET_KEY" + evtTime);
                // Colons are stripped from the device ID and "00" is appended; for example,
                // "AA:BB:CC" becomes "AABBCC00".
                String uuid = GetUserInfo.getDeviceID(this).replace(":", "") + "00";
                params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("sourceid", "YOUR_SOURCE_ID"));
                params.add(new BasicNameValuePair("token", token));
                params.add(new BasicNameValuePair("uuid", uuid));
                params.add(new BasicNameValuePair("evttime", evtTime));
                // reqid, appid and adid come from the extras of the intent stored by onStart. A
                // missing extra yields a null value.
                params.add(new BasicNameValuePair("reqid", lastIntent.getStringExtra("reqid")));
                params.add(new BasicNameValuePair("evttype", "3"));
                params.add(new BasicNameValuePair("nettype", GetUserInfo.getS2sNetworkType(this)));
                params.add(new BasicNameValuePair("appid", lastIntent.getStringExtra("appid")));
                params.add(new BasicNameValuePair("adid", lastIntent.getStringExtra("adid")));
            }
            try {
                post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                HttpResponse response = client.execute(post);
                if (response.getStatusLine().getStatusCode() == 200) {
                    L.v("ExampleCo Kit", "aduu 3 send Count 200");
                    String body = EntityUtils.toString(response.getEntity());
                    if (TextUtils.isEmpty(body)) {
                        L.e("ExampleCo Kit", "aduu 3 send Count return null");
                    } else {
                        // Only a result of "0" logs success; any other result passes silently and
                        // nothing is retried.
                        JSONObject object = new JSONObject(body);
                        if (!object.isNull("result") && object.getString("result").equals("0")) {
                            L.v("ExampleCo Kit", "aduu 3 send Count ok");
                        }
                    }
                } else {
                    L.e("ExampleCo Kit", "aduu 3 send Count not 200");
                }
            } catch (Exception e) {
                L.e("ExampleCo Kit", "aduu 3 send Count err:" + e);
            }
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        L.d("ExampleCo Kit", "CountService onStart");

        try {
            Intent i = intent;
            // Incremented before the null check, so it counts calls with a null intent too.
            startCount++;
            if (i == null) {
                L.w("ExampleCo Kit", "countService intent == null,启动检测服务失败");
            } else {
                lastIntent = i;
                // Missing extras default to false here and to 0 for package_time.
                fromAd = i.getBooleanExtra("isAXdXuXu", false);
                String packageName = i.getStringExtra("package_name");
                long fromTime = i.getLongExtra("package_time", 0);

                String cr = i.getStringExtra("rurl");
                String pkg = i.getStringExtra("pkg");
                String iurl = i.getStringExtra("iurl");

                // Task choice depends on which extras are non-empty. With all three, both an
                // impression task and a redirect task start. With rurl and pkg only, just the
                // redirect task starts; with iurl and pkg only, just the impression task. An empty
                // pkg always falls through to the fallback task, which gets the whole intent and
                // package_name.
                if (!TextUtils.isEmpty(cr) && !TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(iurl)) {
                    // Each task runs on its own new thread, so onStart returns at once and tasks
                    // from successive starts can overlap.
                    new Thread(new ImpressionCountTask(CountService.this, iurl, pkg, fromTime)).start();
                    new Thread(new RedirectCountTask(CountService.this, cr, pkg, fromTime)).start();
                } else if (!TextUtils.isEmpty(cr) && !TextUtils.isEmpty(pkg)) {
                    new Thread(new RedirectCountTask(CountService.this, cr, pkg, fromTime)).start();
                } else if (!TextUtils.isEmpty(iurl) && !TextUtils.isEmpty(pkg)) {
                    new Thread(new ImpressionCountTask(CountService.this, iurl, pkg, fromTime)).start();
                } else {
                    new Thread(new FallbackCountTask(CountService.this, i, packageName, fromTime)).start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }

    }

    /**
     * Number of onStart calls since this service instance was created.
     */
    int startCount = 0;

}
