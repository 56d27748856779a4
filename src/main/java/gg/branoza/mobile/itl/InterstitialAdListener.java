package gg.branoza.mobile.itl;

/**
 * Video reward callback from an adapter (MobileAdapter.sendVideoReward) to the interstitial core.
 */
public interface InterstitialAdListener {

	public void onVideoReward2(String adName, double extraInfo);
}
