/*
 * Callbacks for request, show and click outcomes; each carries an AdsCount, and only request
 * success also gets the loaded ad infos.
 */
package gg.branoza.mobile.natives.controller;

import gg.branoza.mobile.natives.MobileNativeAdInfo;
import gg.branoza.mobile.natives.statistics.AdsCount;

import java.util.List;

public interface MobileNativeCoreListener {
    public void onRequestFailure(AdsCount adsCount);

    public void onShowFailure(AdsCount adsCount);

    public void onShowSuccess(AdsCount adsCount);

    public void onClickAd(AdsCount adsCount);

    public void onRequestSuccess(List<MobileNativeAdInfo> adInfoList, AdsCount adsCount);
}
