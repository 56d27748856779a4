/*
 * Callback contract that an app implements to hear interstitial life-cycle events: init finished,
 * show, click, real click, close, expiry and video reward. Some methods answer the caller instead:
 * two return booleans, one supplies a View, and one supplies an adapter class chosen per custom
 * platform enum.
 */
package gg.branoza.mobile.itl;

import android.view.View;

import gg.branoza.mobile.adp.MobileCustomEventPlatformEnum;
import gg.branoza.mobile.adp.MobileInterstitialCustomEventPlatformAdapter;

public interface MobileInterstitialListener
{

    public void onInitFinish();

    public void onInterstitialClickAd(String appKey);

    public boolean onInterstitialClickCloseButton();

    public void onInterstitialCloseAd(boolean closePressed);

    public Class<? extends MobileInterstitialCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
        MobileCustomEventPlatformEnum customEventPlatformEnum
        );

    public void onInterstitialRealClickAd(String adsMogoLayoutAppKey);

    public boolean onInterstitialStaleDated(String appKey);

    public void onShowInterstitialScreen(String appKey);

    public View onInterstitialGetView();

    public void onVideoReward(String appKey, double amount);
}
