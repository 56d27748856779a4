package gg.branoza.mobile.itl;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileScreenCalc;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows a popup ad as a dialog: title, the ad's logo (the large one on high-density screens), text,
 * and a confirm and a cancel button, and tells its listener what the user did.
 */
public class DialogAdShower {

	/** What the popup reports to the adapter that shows it. */
	public interface PopupListener {
		public void onShow();

		public void onConfirm();

		public void onCancel();
	}

	private static DialogAdShower instance;

	private PopupListener listener;

	private DialogAdShower() {
	}

	public static synchronized DialogAdShower getInstance() {
		if (instance == null) {
			instance = new DialogAdShower();
		}
		return instance;
	}

	public void setListener(PopupListener listener) {
		this.listener = listener;
	}

	public void show(final Activity activity, String title, String logoH, String logoL, String desc, String confirm,
			String cancel) {
		final PopupListener popupListener = listener;
		final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(desc)
				.setPositiveButton(confirm, (d, which) -> {
					if (popupListener != null) {
						popupListener.onConfirm();
					}
				}).setNegativeButton(cancel, (d, which) -> d.cancel()).create();
		dialog.setOnCancelListener(d -> {
			if (popupListener != null) {
				popupListener.onCancel();
			}
		});
		dialog.show();
		if (popupListener != null) {
			popupListener.onShow();
		}
		final String logo = MobileScreenCalc.getDensity(activity) > 1.5 ? logoH : logoL;
		if (TextUtils.isEmpty(logo)) {
			return;
		}
		new Thread(() -> {
			try (InputStream in = new URL(logo).openStream()) {
				final Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (bitmap != null) {
					activity.runOnUiThread(() -> dialog.setIcon(new BitmapDrawable(activity.getResources(), bitmap)));
				}
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "popup logo err:" + e);
			}
		}).start();
	}
}
