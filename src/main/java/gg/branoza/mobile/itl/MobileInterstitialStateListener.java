/*
 * Single-method callback that receives an interstitial's state as a boolean flag.
 */
package gg.branoza.mobile.itl;

public interface MobileInterstitialStateListener
{

    public void onInterstitialStateChange(boolean interstitialState);
}
