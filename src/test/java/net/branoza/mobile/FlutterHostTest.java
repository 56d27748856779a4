package net.branoza.mobile;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import net.branoza.mobile.conf.AppConf;

import org.herac.tuxguitar.android.activity.TGActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Flutter host's channels (jobs 17 and 18) and the two web page screens they open (job 19), with the Dart
 * side played by Dart over the engine's messenger and downloads from the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterHostTest {
    private MainActivity host;

    @Before
    public void startHost() throws Exception {
        Backend.start();
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The activity that the host started last.
     */
    private Intent started(Class<?> screen) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void launchGtpViewDownloadsTheScoreAndOpensThePlayer() throws Exception {
        String url = AppConf._ROOT_URL + "v1/attachment?aid=YWlkMQ&tabau=guitar";
        assertEquals("success 1", Dart.call(host, "launchGtpView", "url", url, "title", "远方的河"));
        Intent intent = started(TGActivity.class);
        assertEquals("远方的河", intent.getSerializableExtra("title"));
        File score = new File(intent.getData().getPath());
        assertEquals("tmp.gp", score.getName());
        assertEquals("FICHIER GUITAR PRO v5.00", new String(Files.readAllBytes(score.toPath()), 1, 24, "US-ASCII"));

        assertEquals("error ", Dart.call(host, "launchGtpView", "url", AppConf._ROOT_URL + "v1/attachment?aid=no"));
    }

    @Test
    public void launchTabViewOpensThePageWithTheBridge() throws Exception {
        assertEquals("success 1", Dart.call(host, "launchTabView", "url", "http://127.0.0.1/tab", "title", "谱",
                "enableJavaScript", true));
        TabViewActivity page = Robolectric.buildActivity(TabViewActivity.class, started(TabViewActivity.class))
                .setup().get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.WebView1));
        assertEquals("http://127.0.0.1/tab", web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface("jitasheapp") instanceof WebViewBridge);
        assertTrue(((WebView) page.findViewById(R.id.WebView1)).getSettings().getJavaScriptEnabled());
    }

    @Test
    public void tabViewKeepsTheScreenOnRotatesAndGoesBack() {
        ActivityController<TabViewActivity> controller = Robolectric.buildActivity(TabViewActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1/tab")).setup();
        TabViewActivity page = controller.get();
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertNull(shadowOf((WebView) page.findViewById(R.id.WebView1)).getJavascriptInterface("jitasheapp"));

        page.findViewById(R.id.RotateButton).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        Configuration landscape = new Configuration(page.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, page.getWindow().getDecorView().getSystemUiVisibility());
        page.findViewById(R.id.RotateButton).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());

        page.findViewById(R.id.BackButton).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void launchWebViewOpensTheWebPageScreenWithItsFlags() throws Exception {
        assertEquals("success 1", Dart.call(host, "launchWebView", "url", "http://127.0.0.1/page", "title", "关于",
                "keepScreenOn", true, "enableJavaScript", true));
        net.branoza.mobile.common.WebViewActivity page = Robolectric.buildActivity(
                net.branoza.mobile.common.WebViewActivity.class,
                started(net.branoza.mobile.common.WebViewActivity.class)).setup().get();
        WebView web = (WebView) page.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1/page", shadowOf(web).getLastLoadedUrl());
        assertEquals("关于", ((TextView) page.findViewById(R.id.base_title)).getText().toString());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void missingFlagsAreOffAndAMissingShareTypeIsAnError() throws Exception {
        assertEquals("success 1", Dart.call(host, "launchTabView", "url", "http://127.0.0.1/tab"));
        assertFalse(started(TabViewActivity.class).getBooleanExtra("enableJavaScript", true));
        assertEquals("success 1", Dart.call(host, "launchWebView", "url", "http://127.0.0.1/page"));
        net.branoza.mobile.common.WebViewActivity page = Robolectric.buildActivity(
                net.branoza.mobile.common.WebViewActivity.class,
                started(net.branoza.mobile.common.WebViewActivity.class)).setup().get();
        assertFalse(((WebView) page.findViewById(R.id.web_view)).getSettings().getJavaScriptEnabled());
        assertEquals(0, page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        assertEquals("error error", Dart.call(host, "shareToWeChat", "appId", "wx1", "shareTo", "0"));
    }

    @Test
    public void getPositionAsksForLocationThenAnswersTheLastOne() throws Exception {
        assertEquals("error ", Dart.call(host, "getPosition"));

        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(116.4);
        location.setLatitude(39.9);
        shadowOf((LocationManager) host.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        assertEquals("success 116.4,39.9", Dart.call(host, "getPosition"));
    }

    @Test
    public void openWeChatMiniAppIsAnErrorWithoutWeChat() throws Exception {
        assertEquals("error ", Dart.call(host, "openWeChatMiniApp", "appId", "wx1", "miniAppId", "gh_1",
                "miniAppPath", "pages/index"));
    }

    @Test
    public void shareTextIsAnsweredWithoutWeChat() throws Exception {
        assertEquals("error ", Dart.call(host, "shareToWeChat", "appId", "wx1", "shareTo", "0", "shareType", "text",
                "text", "远方的河"));
    }

    @Test
    public void shareWebPageIsAnsweredOnTheMainThreadWithOrWithoutItsImage() throws Exception {
        for (String image : new String[]{null, "data/video/1.jpg", "data/video/9.jpg"}) {
            assertEquals(image, "error ", Dart.call(host, "shareToWeChat", "appId", "wx1", "shareTo", "1",
                    "shareType", "webpage", "url", "http://127.0.0.1/t/101", "title", "远方的河", "description", "谱",
                    "imageUrl", image == null ? null : AppConf._ROOT_URL + image));
        }
    }

    @Test
    public void shareTypesOtherThanTextAndWebPageAreAnError() throws Exception {
        assertEquals("error ", Dart.call(host, "shareToWeChat", "appId", "wx1", "shareTo", "0", "shareType", "image"));
    }

    @Test
    public void loadVideoAdAnswersOneForAnAdAndZeroForAnError() throws Exception {
        assertEquals("success 1", Dart.call(host, "loadVideoAd", "unitId", "945", "userId", "guitar"));
        assertEquals("success 0", Dart.call(host, "loadVideoAd", "userId", "guitar"));
    }

    @Test
    public void showVideoAdAnswersWhenClosedAndZeroWithoutAnAd() throws Exception {
        Dart.call(host, "loadVideoAd", "unitId", "945", "userId", "guitar");
        assertEquals("success 1", Dart.call(host, "showVideoAd", "unitId", "945"));
        assertEquals("success 0", Dart.call(host, "showVideoAd", "unitId", "945"));
    }

    @Test
    public void anUnknownMethodIsNotImplemented() throws Exception {
        assertEquals("notImplemented", Dart.call(host, "launchPiano"));
    }

    @Test
    public void deepLinksReachTheListenerBeforeAndAfterItListens() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("branoza://thread/101"))).setup();
        Dart route = Dart.listen(controller.get());
        assertEquals("[success branoza://thread/101]", route.answers.toString());
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("branoza://thread/102")));
        assertEquals("[success branoza://thread/101, success branoza://thread/102]", route.answers.toString());
    }
}
