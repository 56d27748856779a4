package net.branoza.mobile.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.branoza.mobile.R;

/**
 * A web page under its title; the extras keepScreenOn and enableJavaScript keep the screen on and let the page
 * run JavaScript.
 */
public class WebViewActivity extends BaseActivity {
    private static final String URL = "url";
    private static final String TITLE = "title";
    private static final String KEEP_SCREEN_ON = "keepScreenOn";
    private static final String ENABLE_JAVA_SCRIPT = "enableJavaScript";

    public static void start(Context context, String url, String title) {
        context.startActivity(intent(context, WebViewActivity.class, url, title));
    }

    protected static Intent intent(Context context, Class<? extends WebViewActivity> page, String url, String title) {
        return new Intent(context, page).putExtra(URL, url).putExtra(TITLE, title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected String getTitleText() {
        mTitleViewContainer.setVisibility(View.VISIBLE);
        return getIntent().getStringExtra(TITLE);
    }

    @Override
    protected void initData() {
        if (getIntent().getBooleanExtra(KEEP_SCREEN_ON, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(getIntent().getBooleanExtra(ENABLE_JAVA_SCRIPT, false));
        webView.setWebViewClient(client());
        webView.loadUrl(getIntent().getStringExtra(URL));
    }

    protected WebViewClient client() {
        return new WebViewClient();
    }
}
