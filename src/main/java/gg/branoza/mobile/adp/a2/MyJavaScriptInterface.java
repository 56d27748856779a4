/*
 * Receives the largest image size from the Mojiva page script and, if it is at least 200x40,
 * stores it in pixels on the adapter as the banner size reported on success.
 */
package gg.branoza.mobile.adp.a2;

import android.webkit.JavascriptInterface;

import gg.branoza.mobile.util.MobileScreenCalc;

public final class MyJavaScriptInterface {
    final MojivaAdapter adapter;
    public MyJavaScriptInterface(MojivaAdapter adapter) {
        this.adapter = adapter;
    }
    @JavascriptInterface
    public final void adsmogoGetImageSize(int width, int height) {
        if (width < 200 || height < 40)
            return;
        adapter.bannerHeight = MobileScreenCalc.convertToScreenPixels(height,
                adapter.adScale);
        adapter.bannerWidth = MobileScreenCalc.convertToScreenPixels(
                width, adapter.adScale);
    }
}
