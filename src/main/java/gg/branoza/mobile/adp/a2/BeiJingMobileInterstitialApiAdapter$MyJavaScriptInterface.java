/*
 * Bridges the ad page's script to its adapter: the page calls adsmogoImageOnload or
 * adsmogoImageOnError, and each one reports the interstitial request as succeeded or failed, with
 * errors also logged.
 */
package gg.branoza.mobile.adp.a2;

import android.webkit.JavascriptInterface;

import gg.branoza.mobile.util.L;

public final class BeiJingMobileInterstitialApiAdapter$MyJavaScriptInterface
{
  final BeiJingMobileInterstitialApiAdapter adapter;

  public BeiJingMobileInterstitialApiAdapter$MyJavaScriptInterface(BeiJingMobileInterstitialApiAdapter paramBeiJingMobileInterstitialApiAdapter)
  {
    adapter = paramBeiJingMobileInterstitialApiAdapter;
  }

  @JavascriptInterface
  public final void adsmogoImageOnError()
  {
    L.e("AdsMOGO SDK", "image err");
    adapter.sendInterstitialRequestResult(false);
  }

  @JavascriptInterface
  public final void adsmogoImageOnload()
  {
    adapter.sendInterstitialRequestResult(true);
  }
}
