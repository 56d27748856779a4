package net.branoza.mobile.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.branoza.mobile.R;

/**
 * A web page under its title.
 */
public class WebViewActivity extends BaseActivity {
    private static final String URL = "url";
    private static final String TITLE = "title";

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
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(client());
        webView.loadUrl(getIntent().getStringExtra(URL));
    }

    protected WebViewClient client() {
        return new WebViewClient();
    }
}
