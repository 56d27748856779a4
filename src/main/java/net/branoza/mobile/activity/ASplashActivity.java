/*
 * Launch screen that shows a full-screen splash ad and moves on to MainActivity when the ad
 * closes. onCreate builds the ad object with the app ID and a listener that logs each event. Only
 * the close event navigates, and it then finishes this activity so back cannot return to it.
 */
package net.branoza.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import gg.branoza.mobile.adp.MobileCustomEventPlatformEnum;
import gg.branoza.mobile.adp.MobileSplashCustomEventPlatformAdapter;
import gg.branoza.mobile.splash.MobileSplash;
import gg.branoza.mobile.splash.MobileSplashListener;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileSplashMode;

import net.branoza.mobile.R;

public class ASplashActivity extends Activity {

	String mogoID = "YOUR_MOGO_APP_ID";
	 MobileSplash mobileSplash ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_asplash);
		L.debug = true;
		MobileSplash mobileSplash = new MobileSplash(this, mogoID, MobileSplashMode.FULLSCREEN);
		mobileSplash.setMobileSplashListener(new MobileSplashListener() {
			
			@Override
			public void onSplashError(String err) {
				L.e("AdsMOGO SDK","splash ad error: " + err);
			}
			@Override
			public void onSplashClose() {
				System.out.println("splash ad Close");
				L.e("AdsMOGO SDK","splash ad Close");
				// Close is the only exit from the splash: it opens the main screen and ends this
				// activity.
				Intent intent=new Intent(ASplashActivity.this,MainActivity.class);
				startActivity(intent);
				ASplashActivity.this.finish();
			}
			@Override
			public void onSplashSucceed() {
				L.e("AdsMOGO SDK", "splash ad Succeed");
				System.out.println("splash ad Succeed");
				
			}
			@Override
			public void onSplashClickAd(String id) {
				L.e("AdsMOGO SDK","splash ad onSplashClickAd " + id);
			}
			
			@Override
			public void onSplashRealClickAd(String id) {
				L.e("AdsMOGO SDK","splash ad onSplashRealClickAd "+id);
			}
			
			@Override
			public Class<? extends MobileSplashCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
					MobileCustomEventPlatformEnum platform) {
				// Returning null supplies no custom adapter class for any platform.
				return null;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consuming back keeps the user on the splash until the ad reports close.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
