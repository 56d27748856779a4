package gg.branoza.mobile.adp.a2;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.av.ShowFullScreenDialog;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.model.obj.Appcoach;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.util.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * appcoach插屏适配器
 * ration.key为包含"APP Key"和"App Secret"的JSON。
 */

public class AppcoachSInterstitalAdapter extends MobileAdapter {
	Appcoach appcoachAd = null;
	MobileConfigInterface configInterface;
	MobileConfigCenter configCenter;
	Activity activity;
	WebView webView;
	boolean landscape;
	private ShowFullScreenDialog fullScreenDialog;

	public AppcoachSInterstitalAdapter(MobileConfigInterface mobileConfigInterface,
			Ration ration) {
		super(mobileConfigInterface, ration);
	}

	void onRequestFailed() {
		sendInterstitialRequestResult(false);
	}

	void onRequestSucceeded() {
		sendInterstitialRequestResult(true);
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void closeInterstitialAD() {
		super.closeInterstitialAD();
		if (null != this.fullScreenDialog)
			this.fullScreenDialog.closeDialog();
		sendInterstitialCloseed(false);
	}

	@Override
	public void finish() {
		if (null != this.fullScreenDialog)
			this.fullScreenDialog = null;
		if (null != webView) {
			webView.destroy();
			webView = null;
		}
	}

	@Override
	public void handle() {
		L.i("AdsMOGO SDK", "AppcoachSInterstital handle");
		configInterface = adsMogoConfigInterfaceReference.get();

		if (null == configInterface) {
			return;
		}
		WeakReference<Activity> temp = configInterface
				.getActivityReference();
		if (null == temp) {
			return;
		}
		activity = temp.get();
		if (null == activity) {
			return;
		}

		configCenter = configInterface.getMobileConfigCenter();
		if (null == configCenter) {
			return;
		}

		try {
			// 128 = full screen
			if (128 != configCenter
					.getAdType()) {
				L.e("AdsMOGO SDK", "nonsupport type");
				sendInterstitialRequestResult(false);
				return;
			}
			startTimer(TIMEOUT_TIME + 15000);
			Activity localActivity = activity;
			String userAgentString = new WebView(localActivity).getSettings().getUserAgentString();
			JSONObject jsonObject = new JSONObject(getRation().key);
			String appKey = jsonObject.getString("APP Key");
			String appSecret = jsonObject.getString("App Secret");
			if ((TextUtils.isEmpty(appKey)) || (TextUtils.isEmpty(appSecret))) {
				L.e("AdsMOGO SDK", "appKey or appSecret is null");
				sendInterstitialRequestResult(false);
				return;
			}
			fullScreenDialog = new ShowFullScreenDialog(activity, false,
					0, 0, configCenter.isShowMask());
			fullScreenDialog.setMobileAdapter(this);
			new Thread(new AppcoachRequestTask(this,userAgentString,appKey,appSecret)).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		sendInterstitialRequestResult(false);
		L
				.e("AdsMOGO SDK", "AppcoachSInterstital requestTimeOut");
	}

	@Override
	public void showInterstitialAd() {
		super.showInterstitialAd();
		startFullTimer();
		if ((appcoachAd != null)
				&& (appcoachAd.getHeight() != 0)
				&& (fullScreenDialog != null)
				&& (webView != null)) {
			int w = appcoachAd.getWidth();
			int h = appcoachAd.getHeight();
			// 交换宽高
			if (landscape) {
				int w2 = appcoachAd.getHeight();
				h = appcoachAd.getWidth();
				w = w2;
			}
			fullScreenDialog.showFullAdDialog(webView, true, w, h, false);
			if (null != this.RIBInterstitialCount) {
				List<String> impUrls = new ArrayList<String>();
				impUrls.add(appcoachAd.getTrackUrl());
				this.RIBInterstitialCount.setImpList(impUrls);
			}
			sendInterstitialShowSucceed();
		} else {
			sendInterstitialRequestResult(false);
		}
	}
}
