package gg.branoza.mobile.util;

import android.app.Activity;
import android.text.TextUtils;

import gg.branoza.mobile.encryption.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps ad images on the storage card for offline display, one file per ad type, app id, creative
 * id and image URL.
 */
public class OfflineImageCache {

	private static final String SDCARD_PARENT = "MOGO_OFFLINE";

	private static File imageFile(int adType, String appId, String imgUrl, String cid) {
		String dirPath = GetUserInfo.getSDcardPath();
		if (TextUtils.isEmpty(dirPath)) {
			return null;
		}
		return new File(dirPath + "/" + SDCARD_PARENT, MD5.MD5Encode(adType + "|" + appId + "|" + cid + "|" + imgUrl));
	}

	/**
	 * Returns the cached image as a file URL for the ad's HTML, or null while it is not cached.
	 */
	public static String getCachedImage(int adType, String appId, String imgUrl, String cid) {
		File file = imageFile(adType, appId, imgUrl, cid);
		return file != null && file.isFile() ? "file://" + file.getPath() : null;
	}

	/**
	 * Fetches the image on a new thread into the cache; a failed fetch leaves nothing behind.
	 */
	public static void downloadImage(Activity activity, int adType, String appId, final String imgUrl, String cid) {
		final File file = imageFile(adType, appId, imgUrl, cid);
		if (file == null || TextUtils.isEmpty(imgUrl)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				save(imgUrl, file);
			}
		}).start();
	}

	/**
	 * Saves what the URL answers into the file, through a ".part" file beside it; false, leaving
	 * nothing behind, when that fails.
	 */
	public static boolean save(String url, File file) {
		File part = new File(file.getPath() + ".part");
		file.getParentFile().mkdirs();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
			} finally {
				conn.disconnect();
			}
			if (part.renameTo(file)) {
				return true;
			}
		} catch (Exception e) {
			L.e(MobileUtil.ADMOGO, "download of " + url + " err:" + e);
		}
		part.delete();
		return false;
	}
}
