package gg.branoza.mobile.av;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import gg.branoza.mobile.adp.MobileAdapter;

/**
 * Shows a rich-media ad's web view over the whole screen in a full-screen dialog, with the
 * dialog's close button when asked for; the close reaches the adapter.
 */
public class AdBannerOverlay {
	private final Activity activity;
	private final ShowFullScreenDialog dialog;
	private WebView content;
	private boolean showClose;

	public AdBannerOverlay(Activity activity) {
		this.activity = activity;
		this.dialog = new ShowFullScreenDialog(activity, true, 0, 0, false);
	}

	public void setAdapter(MobileAdapter adapter) {
		dialog.setMobileAdapter(adapter);
	}

	public void setContent(WebView content, boolean showClose) {
		this.content = content;
		this.showClose = showClose;
	}

	public void show() {
		if (content == null) {
			return;
		}
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		dialog.showFullAdDialog(content, showClose, metrics.widthPixels, metrics.heightPixels, 0, 0);
	}

	public void close() {
		dialog.closeDialog();
	}
}
