package gg.branoza.mobile.av;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import gg.branoza.mobile.util.MobileUtilTool;

import java.util.List;

/**
 * The app-info dialog of a download ad: the app's name and description with a download and a
 * cancel button. The download goes to the SDK's download service with the ad's report URLs.
 */
public class ShowInfoDialog implements DialogInterface.OnClickListener {
	private final Activity activity;
	private final String title;
	private final String desc;
	private final String url;
	private final int promptInstall;
	private final String pkg;
	private final String iurl;
	private final String rurl;
	private final String durl;
	private final InfoDialogListener listener;
	private final List<String> browserList;

	public ShowInfoDialog(Activity activity, String iconUrl, String title, String desc,
			List<String> images, String url, int promptInstall, String pkg, String iurl,
			String rurl, String durl, boolean isLandscape, int pngSize,
			InfoDialogListener listener, List<String> browserList) {
		this.activity = activity;
		this.title = title;
		this.desc = desc;
		this.url = url;
		this.promptInstall = promptInstall;
		this.pkg = pkg;
		this.iurl = iurl;
		this.rurl = rurl;
		this.durl = durl;
		this.listener = listener;
		this.browserList = browserList;
	}

	public void show() {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity).setTitle(title).setMessage(desc)
				.setPositiveButton("\u4e0b\u8f7d", this).setNegativeButton("\u53d6\u6d88", this)
				.setCancelable(false).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			MobileUtilTool.startUpdateService(promptInstall, url, title, activity, pkg, iurl, rurl,
					durl, browserList);
			if (listener != null) {
				listener.onDownload();
			}
		} else if (listener != null) {
			listener.onCancel();
		}
	}
}
