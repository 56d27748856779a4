package gg.branoza.mobile.natives.config;

/**
 * Receives the native-ad config once ConfigRequestTask has fetched and parsed it.
 */
public interface MobileNativeConfigListener {

	void onConfigData(MobileNativeConfigData configData);
}
