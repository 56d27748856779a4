/*
 * Single-method callback for the moment an interstitial is reported shown.
 */
package gg.branoza.mobile.itl;

public interface MobileInterstitialShowListener
{

    public void onInterstitialShowed();
}
