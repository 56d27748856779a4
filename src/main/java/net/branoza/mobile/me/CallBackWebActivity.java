package net.branoza.mobile.me;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.branoza.mobile.common.WebViewActivity;

/**
 * The web page of a third-party login. Its callback, a page address that carries the login's openid and
 * token, goes on to BindActivity with them.
 */
public class CallBackWebActivity extends WebViewActivity {

    public static void start(Context context, String url, String title) {
        context.startActivity(intent(context, CallBackWebActivity.class, url, title));
    }

    @Override
    protected WebViewClient client() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (!uri.isHierarchical() || uri.getQueryParameter("openid") == null || uri.getQueryParameter("token") == null) {
                    return false;
                }
                Bundle bundle = new Bundle();
                bundle.putString("qq_login_openid", uri.getQueryParameter("openid"));
                bundle.putString("qq_login_token", uri.getQueryParameter("token"));
                bundle.putString("third_login_platform", "qq");
                BindActivity.start(CallBackWebActivity.this, bundle);
                finish();
                return true;
            }
        };
    }
}
