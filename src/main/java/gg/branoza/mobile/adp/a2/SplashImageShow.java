package gg.branoza.mobile.adp.a2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import gg.branoza.mobile.adp.AdapterFactory;
import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.av.SplashAdView;
import gg.branoza.mobile.controller.listener.MobileCoreListener;
import gg.branoza.mobile.splash.MobileSplashCore;
import gg.branoza.mobile.util.GetUserInfo;
import gg.branoza.mobile.util.MobileUtilTool;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Shows a splash ad's image in the splash view for its display time ("adt", seconds), counts the
 * impression and a tap through the splash core, opens the ad's link on a tap, and then ends the
 * splash. The custom and the S2S adapters show their splash through it, on the UI thread.
 */
final class SplashImageShow implements Runnable, View.OnClickListener {
	private final MobileAdapter adapter;
	private final Activity activity;
	private final SplashAdView view;
	private final Bitmap bitmap;
	private final String seconds;
	private final String link;
	private final List<String> browsers;

	SplashImageShow(MobileAdapter adapter, Activity activity, SplashAdView view, Bitmap bitmap, String seconds,
			String link, List<String> browsers) {
		this.adapter = adapter;
		this.activity = activity;
		this.view = view;
		this.bitmap = bitmap;
		this.seconds = seconds;
		this.link = link;
		this.browsers = browsers;
	}

	/**
	 * The splash that an earlier start cached (preferences "appid MOGO type", image file named by the
	 * md5 of its "cid"), or null when there is none.
	 */
	static SplashImageShow fromCache(MobileAdapter adapter, Activity activity, SplashAdView view, String prefsName,
			List<String> browsers) {
		SharedPreferences preferences = activity.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		File file = new File("/data/data/" + GetUserInfo.getPackageName(activity) + "/"
				+ MobileUtilTool.md5(preferences.getString("cid", "")));
		if (preferences.getInt("imgstate", 1) != 0 || !file.isFile()) {
			return null;
		}
		return new SplashImageShow(adapter, activity, view, BitmapFactory.decodeFile(file.getPath()),
				preferences.getString("adt", ""), preferences.getString("link", ""), browsers);
	}

	/** The image at the URL, or null when it cannot be read. */
	static Bitmap download(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	private MobileSplashCore core() {
		return adapter.getMobileSplashCore() == null ? null : adapter.getMobileSplashCore().get();
	}

	@Override
	public void run() {
		final MobileCoreListener listener = adapter.getMobileCoreListener();
		if (listener == null) {
			return;
		}
		if (bitmap == null || view == null || activity == null) {
			listener.requestAdFail(null);
			return;
		}
		ImageView image = new ImageView(activity);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setImageBitmap(bitmap);
		image.setOnClickListener(this);
		view.show(image);
		MobileSplashCore core = core();
		if (core != null) {
			core.countImpression(activity, adapter.getRation());
		}
		long millis = 5000;
		try {
			if (!TextUtils.isEmpty(seconds)) {
				millis = Long.parseLong(seconds.trim()) * 1000;
			}
		} catch (NumberFormatException e) {
		}
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				listener.playEnd();
			}
		}, millis);
	}

	@Override
	public void onClick(View v) {
		MobileSplashCore core = core();
		if (core != null) {
			core.countClick(adapter.getRation());
		}
		if (!TextUtils.isEmpty(link)) {
			AdapterFactory.openLink(activity, browsers, link);
		}
	}
}
