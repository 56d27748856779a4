package net.branoza.mobile.me;

import android.content.Context;
import android.content.Intent;

import net.branoza.mobile.common.WebViewActivity;

/**
 * The web page of a third-party login.
 */
public class CallBackWebActivity extends WebViewActivity {

    public static void start(Context context, String url, String title) {
        context.startActivity(intent(context, CallBackWebActivity.class, url, title));
    }
}
