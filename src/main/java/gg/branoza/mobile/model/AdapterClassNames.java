package gg.branoza.mobile.model;

/**
 * A network's adapter classes for each ad form. A type says which adapter the form uses (0 SDK, 1
 * API, 2 both, 3 custom event); the adapter names default to empty strings and the types and
 * flags to 0.
 */
public class AdapterClassNames {
	public int bannerType = 0;
	public String bannerApiAdapter = "";
	public String bannerSdkAdapter = "";
	public int interstitialType = 0;
	public String interstitialApiAdapter = "";
	public String interstitialSdkAdapter = "";
	public int interstitialFlag = 0;
	public int videoType = 0;
	public String videoApiAdapter = "";
	public String videoSdkAdapter = "";
	public int videoFlag = 0;
	public int splashType = 0;
	public String splashApiAdapter = "";
	public String splashSdkAdapter = "";
}
