package net.branoza.mobile;

import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;

import net.branoza.mobile.conf.AppConf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The Flutter host's example (README): starts net.branoza.mobile.MainActivity with a deep link, plays the Dart
 * side over the engine's messenger (the route channel, each method call, one more deep link) and prints each
 * answer. Downloads come from the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowFlutterHost {

    @Test
    public void show() throws Exception {
        Backend.start();
        String root = AppConf._ROOT_URL;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("branoza://thread/101"))).setup();
        MainActivity host = controller.get();
        Dart route = Dart.listen(host);
        Object[][] calls = {
                {"launchGtpView", "url", root + "v1/attachment?aid=YWlkMQ&tabau=guitar", "title", "远方的河"},
                {"launchTabView", "url", root + "v1/index", "title", "远方的河", "enableJavaScript", true},
                {"launchWebView", "url", root + "v1/index", "title", "关于", "keepScreenOn", true,
                        "enableJavaScript", false},
                {"getPosition"},
                {"openWeChatMiniApp", "appId", "wx1", "miniAppId", "gh_1", "miniAppPath", "pages/index"},
                {"shareToWeChat", "appId", "wx1", "shareTo", "0", "shareType", "text", "text", "远方的河"},
                {"shareToWeChat", "appId", "wx1", "shareTo", "1", "shareType", "webpage", "url", root + "v1/index",
                        "title", "远方的河", "description", "吉他谱", "imageUrl", root + "data/video/1.jpg"},
                {"loadVideoAd", "unitId", "945", "userId", "guitar"},
                {"showVideoAd", "unitId", "945"},
                {"launchPiano"},
        };
        for (Object[] call : calls) {
            System.out.println(call[0] + " -> " + Dart.call(host, (String) call[0],
                    Arrays.copyOfRange(call, 1, call.length)));
        }
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("branoza://thread/102")));
        System.out.println(Dart.ROUTE + " -> " + route.answers);
    }
}
