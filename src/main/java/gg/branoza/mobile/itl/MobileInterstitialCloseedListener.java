/*
 * Callbacks for an interstitial closing automatically, closing, or ending.
 */
package gg.branoza.mobile.itl;

public interface MobileInterstitialCloseedListener {
    void onInterstitialAutomaticClosingCloseed();

    void onInterstitialCloseed();

    void onInterstitialEnd();
}
