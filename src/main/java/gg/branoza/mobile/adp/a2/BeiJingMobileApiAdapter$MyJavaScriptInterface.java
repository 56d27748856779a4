/*
 * Receives image load events from the ad page's JavaScript: a failed image reports the request
 * failed at once, and a loaded one posts an ImageLoadedTask to the config's handler.
 */
package gg.branoza.mobile.adp.a2;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import gg.branoza.mobile.util.L;

public final class BeiJingMobileApiAdapter$MyJavaScriptInterface
{

    public BeiJingMobileApiAdapter$MyJavaScriptInterface(BeiJingMobileApiAdapter adapter)
    {
        this.adapter = adapter;
    }

    @JavascriptInterface
    public final void adsmogoImageOnError()
    {
        L.e("Example SDK", "image err");
        adapter.reportResult(false, adapter.webView);
    }

    @JavascriptInterface
    public final void adsmogoImageOnload()
    {
        Handler handler = adapter.configInterface.getHandler();
        // With no handler the load event is dropped, and no success is reported for it.
        if (handler != null)
            handler.post(new BeiJingMobileApiAdapter.ImageLoadedTask(adapter));
    }

    final BeiJingMobileApiAdapter adapter;
}
