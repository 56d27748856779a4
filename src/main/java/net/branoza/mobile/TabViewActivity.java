/*
 * A WebView page opened from MainActivity with url, title and enableJavaScript extras. onCreate
 * applies cache and zoom settings, turns on JavaScript with a WebViewBridge visible to pages as
 * "jitasheapp" when asked, then loads the url and keeps all navigation inside the view. The back
 * key walks the page history before closing. The rotate button toggles landscape and portrait, and
 * when a configuration change reaches onConfigurationChanged the system UI is hidden in landscape
 * and shown in portrait.
 */
package net.branoza.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

public class TabViewActivity extends Activity {

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabview);
        // The screen stays on for this activity whatever the caller wanted; no keepScreenOn extra
        // is read here.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        webView = (WebView) findViewById(R.id.WebView1);

        ImageButton btnBack = (ImageButton) findViewById(R.id.BackButton);
        btnBack.setOnClickListener(btnBackListener);

        ImageButton btnRotate = (ImageButton) findViewById(R.id.RotateButton);
        btnRotate.setOnClickListener(btnRotateListener);

        // Settings are applied before loadUrl so the first page load already uses them.
        setCache();

        Intent xyzlIntent = getIntent();
        String url = xyzlIntent.getStringExtra("url");
        // A missing extra counts as false.
        Boolean enableJavaScript = xyzlIntent.getBooleanExtra("enableJavaScript",false);

        if(enableJavaScript) {
            // 设置与js交互的权限
            webView.getSettings().setJavaScriptEnabled(enableJavaScript);
            // The bridge exists only when JavaScript is on; page scripts reach it through the name
            // "jitasheapp".
            webView.addJavascriptInterface(new WebViewBridge(this, webView), "jitasheapp");
        }

        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every link is loaded in this same view instead of an external app; returning
                // true tells WebView the request is handled.
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });
    }

    private View.OnClickListener btnBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history while there is any; only with no history left does
        // super close the activity.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private View.OnClickListener btnRotateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any orientation other than landscape, including unspecified, switches to landscape;
            // landscape switches to portrait.
            int orientation = TabViewActivity.this.getRequestedOrientation();
            if(orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                TabViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }else{
                TabViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Other orientation values leave the system UI as it is.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideSystemUI();
        } else if(config.orientation == Configuration.ORIENTATION_PORTRAIT){
            showSystemUI();
        }
    }

    private void showSystemUI() {
        // SYSTEM_UI_FLAG_FULLSCREEN exists only from API 16, so older devices use the window flag.
        if (Build.VERSION.SDK_INT < 16) {
            TabViewActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            final View decorView = TabViewActivity.this.getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    private void hideSystemUI() {
        if (Build.VERSION.SDK_INT < 16) {
            TabViewActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            final View decorView = TabViewActivity.this.getWindow().getDecorView();
            // This replaces all other visibility flags with just fullscreen, which hides the
            // status bar.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before super.onDestroy finishes the activity's teardown.
        webView.destroy();
        super.onDestroy();
    }

    private void setCache() {
        try {
            // The cache lives under the app's private cache directory.
            String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
            WebSettings settings = webView.getSettings();
            // 设置缓存路径
            settings.setAppCachePath(cacheDirPath);
            // 设置缓存开启
            settings.setAppCacheEnabled(true);
            settings.setAllowFileAccess(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setDomStorageEnabled(true);

            // 设置缩放
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            // Pinch zoom works but no on-screen zoom buttons are drawn.
            settings.setDisplayZoomControls(false);
        } catch (Exception e) {
            // A failure in any setting is only logged, so the page still loads with whatever
            // settings were applied.
            Log.e("webView", e.getMessage());
        }
    }
}
