/*
 * Hosts the Flutter UI and links it to native features over two channels. The method channel
 * "branoza.flutter.io/default" dispatches by method name to native viewers, location, WeChat
 * mini-app and share calls, and reward-video ads; each call answers its Result with 1 or a value
 * on success and with an error carrying an empty code on failure. The event channel
 * "branoza.flutter.io/route" streams deep-link URIs from the launch intent and from new intents. A
 * link that arrives before Dart listens is parked in _pendingLink and delivered in onListen.
 * onCreate initializes the analytics, WeChat and ad singletons that the channel handlers later
 * use.
 */
package net.branoza.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.File;
import java.io.IOException;

import net.branoza.mobile.common.WebViewActivity;

import org.herac.tuxguitar.android.activity.TGActivity;

public class MainActivity extends FlutterActivity {

    private static final String CHANNEL_JTS = "branoza.flutter.io/default";
    private static final String CHANNEL_ROUTE = "branoza.flutter.io/route";
    /**
     * Sink of the current event-channel listener; null until Dart subscribes.
     */
    private EventChannel.EventSink _events;
    /**
     * Holds at most one undelivered link; a newer link that arrives before any listener overwrites
     * the older one.
     */
    private String _pendingLink;

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine);

        new EventChannel(
                flutterEngine.getDartExecutor().getBinaryMessenger(),
                CHANNEL_ROUTE
        ).setStreamHandler(
                routeListener
        );

        new MethodChannel(
                flutterEngine.getDartExecutor().getBinaryMessenger(),
                CHANNEL_JTS
        ).setMethodCallHandler(
                flutterListener
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AliYunService aliYunService = AliYunService.getInstance();
        aliYunService.initialize(getApplication());

        WeChatService weChatService = WeChatService.getInstance();
        weChatService.initialize(getApplication());

        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= 21){
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Storage Permissions
        verifyStoragePermissions(this);

        AdManager adManager = AdManager.getInstance();
        adManager.initialize(getApplication());

        // If Dart has not subscribed yet, the launch link is parked in _pendingLink.
        scheme(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A link sent to the running activity goes straight to the sink when Dart is listening.
        scheme(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Replies to PermissionUtil's location request are swallowed here; Flutter learns the
        // outcome only by calling getPosition again. Every other request code goes to the
        // FlutterActivity implementation.
        switch (requestCode) {
            case PermissionUtil.REQUEST_LOCATION:
                // location results are consumed here without further action
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private MethodChannel.MethodCallHandler flutterListener = new MethodChannel.MethodCallHandler(){
        @Override
        public void onMethodCall(MethodCall call, MethodChannel.Result result) {
            if(call.method.equals("launchGtpView")){
                startGtpView(call, result);
            } else if(call.method.equals("launchTabView")){
                startTabView(call, result);
            }  else if(call.method.equals("launchWebView")){
                startWebView(call, result);
            } else if(call.method.equals("getPosition")){
                LocationService locationService = LocationService.getInstance();
                // May start a permission dialog and return null; null and "no fix" both reach
                // Flutter as the same error with an empty code.
                String position = locationService.getPosition(MainActivity.this);

                if(position != null) {
                    result.success(position);
                } else {
                    result.error("", null, null);
                }
            } else if(call.method.equals("openWeChatMiniApp")){
                openWeChatMiniApp(call, result);
            }  else if(call.method.equals("shareToWeChat")){
                shareToWeChat(call, result);
            } else if(call.method.equals("loadVideoAd")){
                // The "unitId" argument becomes the ad code id, and orientation is fixed at 1.
                String codeId = call.argument("unitId");
                String userId = call.argument("userId");
                AdManager adManager = AdManager.getInstance();
                adManager.loadAd(codeId, userId, 1, result);
            } else if(call.method.equals("showVideoAd")){
                String codeId = call.argument("unitId");
                AdManager adManager = AdManager.getInstance();
                // The Result stays pending until the ad closes, or it gets 0 at once if no ad is
                // loaded.
                adManager.showAd(MainActivity.this, codeId, result);
            } else {
                result.notImplemented();
            }
        }
    };

    private EventChannel.StreamHandler routeListener = new EventChannel.StreamHandler(){
        @Override
        public void onListen(Object args, EventChannel.EventSink events) {
            _events = events;
            // The parked link is sent once and then cleared, so a later listener does not receive
            // it again.
            if (_pendingLink != null) {
                events.success(_pendingLink);
                _pendingLink = null;
            }
        }
        @Override
        public void onCancel(Object args) {

        }
    };

    /**
     * With a subscribed sink the URI goes out now; otherwise it is parked. Intents without data
     * change nothing.
     */
    private void scheme(Intent intent){
        Uri uri = intent.getData();
        if(_events != null && uri != null){
            _events.success(uri.toString());
        } else if(uri != null){
            _pendingLink = uri.toString();
        }
    }

    /**
     * The download runs on a new thread because network I/O on the main thread throws
     * NetworkOnMainThreadException. The activity start and the Result reply are posted back with
     * runOnUiThread, since Result must be answered on the main thread. Each call downloads under
     * the name "tmp.gp".
     */
    private void startGtpView(MethodCall call, MethodChannel.Result result){
        final String url = call.argument("url");
        final String title = call.argument("title");

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileDownloader fileDownloader = new FileDownloader();
                    File file = fileDownloader.download(url,"tmp.gp",false);

                    runOnUiThread(new Runnable(){
                        public void run(){
                            Uri uri = Uri.parse("file://" + file.getAbsolutePath());
                            Intent intent = new Intent();
                            intent.setData(uri);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("title", title);
                            intent.putExtras(bundle);

                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClass(getApplicationContext(), TGActivity.class);
                            startActivity(intent);
                            result.success(1);
                        }
                    });
                } catch (IOException e) {
                    // The IOException reaches Flutter as an error, posted to the main thread.
                    runOnUiThread(() -> result.error("", null, null));
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Boolean.TRUE.equals turns a missing or non-boolean argument into false. The reply 1 means
     * the activity was started, not that it finished.
     */
    private void startTabView(MethodCall call, MethodChannel.Result result){
        final String url = call.argument("url");
        final String title = call.argument("title");
        final boolean enableJavaScript = Boolean.TRUE.equals(call.argument("enableJavaScript"));

        Intent xyzlIntent = new Intent(getApplicationContext(), TabViewActivity.class);
        xyzlIntent.putExtra("url", url);
        xyzlIntent.putExtra("title", title);
        xyzlIntent.putExtra("enableJavaScript", enableJavaScript);
        startActivity(xyzlIntent);
        result.success(1);
    }

    /**
     * Same as startTabView but opens WebViewActivity and also passes keepScreenOn, read in the
     * same way.
     */
    private void startWebView(MethodCall call, MethodChannel.Result result){
        final String url = call.argument("url");
        final String title = call.argument("title");
        final boolean keepScreenOn = Boolean.TRUE.equals(call.argument("keepScreenOn"));
        final boolean enableJavaScript = Boolean.TRUE.equals(call.argument("enableJavaScript"));

        Intent xyzlIntent = new Intent(getApplicationContext(), WebViewActivity.class);
        xyzlIntent.putExtra("url", url);
        xyzlIntent.putExtra("title", title);
        xyzlIntent.putExtra("keepScreenOn", keepScreenOn);
        xyzlIntent.putExtra("enableJavaScript", enableJavaScript);
        startActivity(xyzlIntent);
        result.success(1);
    }

    /**
     * The "appId", "miniAppId" and "miniAppPath" arguments go to WeChatService.openMiniApp in that
     * order, and its boolean becomes 1 or an error.
     */
    private void openWeChatMiniApp(MethodCall call, MethodChannel.Result result){
        final String id = call.argument("appId");
        final String miniprogramType = call.argument("miniAppId");
        final String displayMessage = call.argument("miniAppPath");

        WeChatService weChatService = WeChatService.getInstance();
        boolean res = weChatService.openMiniApp(id, miniprogramType, displayMessage);
        if(res) {
            result.success(1);
        }else {
            result.error("", null, null);
        }
    }

    /**
     * shareType picks text or webpage sharing, and any other value is an error. shareTo arrives as
     * a decimal string such as "0", which Integer.parseInt turns into the int passed to
     * WeChatService.
     */
    private void shareToWeChat(MethodCall call, MethodChannel.Result result){
        final String id = call.argument("appId");
        final String shareTo = call.argument("shareTo");
        String shareType = call.argument("shareType");

        if(shareType.equals("text")) {
            final String text = call.argument("text");

            WeChatService weChatService = WeChatService.getInstance();
            if (weChatService.shareText(id, text, Integer.parseInt(shareTo))) {
                result.success(1);
            } else {
                result.error("", null, null);
            }
        } else if(shareType.equals("webpage")) {
            final String url = call.argument("url");
            final String title = call.argument("title");
            final String description = call.argument("description");
            final String imageUrl = call.argument("imageUrl");

            // Without an image URL the page is shared at once with a null thumbnail; otherwise the
            // bitmap is fetched asynchronously through Util.getImage and the share waits for it.
            if(imageUrl == null || imageUrl.length() == 0) {
                WeChatService weChatService = WeChatService.getInstance();
                boolean res = weChatService.shareWebPage(id, url, title, description, null, Integer.parseInt(shareTo));
                if (res) {
                    result.success(1);
                } else {
                    result.error("", null, null);
                }
            } else {
                Util.getImage(imageUrl, new HttpCallBackListener() {
                    @Override
                    public void onFinish(Bitmap response) {
                        // The share and the reply are posted to the main thread, because Result
                        // has to be answered there.
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WeChatService weChatService = WeChatService.getInstance();
                                boolean res = weChatService.shareWebPage(id, url, title, description, response, Integer.parseInt(shareTo));

                                if (res) {
                                    result.success(1);
                                } else {
                                    result.error("", null, null);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        MainActivity.this.runOnUiThread(() -> result.error("", null, null));
                        e.printStackTrace();
                    }
                });
            }
        } else {
            result.error("", null, null);
        }
    }

    // Storage Permissions variables
    private static final int REQUEST_EXTERNAL_STORAGE = 2;
    /**
     * Both storage permissions are requested together, though only the read permission is checked.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    //permission method.
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have read permission
        try {
            // Any exception from the check or the request is printed and ignored, so onCreate
            // always continues.
            int writePermission = ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE");
            // The user's answer arrives in onRequestPermissionsResult with code 2 and falls
            // through to the default branch.
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        activity,
                        PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
