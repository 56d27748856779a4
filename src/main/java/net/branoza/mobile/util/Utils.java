package net.branoza.mobile.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

public class Utils {
    public static int screen_width = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int screen_height = Resources.getSystem().getDisplayMetrics().heightPixels;

    /**
     * The one progress dialog of the app; showing another replaces it.
     */
    private static ProgressDialog sProgress;

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showEmptyProgress(Context context) {
        showEmptyProgress(context, true);
    }

    public static void showEmptyProgress(Context context, boolean cancelable) {
        dismissProgress();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            sProgress = new ProgressDialog(context);
            sProgress.setCancelable(cancelable);
            sProgress.show();
        }
    }

    public static void dismissProgress() {
        if (sProgress != null && sProgress.isShowing()) {
            sProgress.dismiss();
        }
        sProgress = null;
    }

    public static void openSoftKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeSoftKeyboard(Context context) {
        if (context instanceof Activity) {
            View focus = ((Activity) context).getCurrentFocus();
            if (focus != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    /**
     * The tags joined by spaces.
     */
    public static String getTag(List<String> tags) {
        return tags == null ? "" : TextUtils.join(" ", tags);
    }

    public static void setVideoWebSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
