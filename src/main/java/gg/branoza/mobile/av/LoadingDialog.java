package gg.branoza.mobile.av;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The browser's share popup: shown above the bottom bar, a tap shares the page link.
 */
class LoadingDialog extends PopupWindow implements View.OnClickListener {
	private final MobileWebView activity;
	private String link;

	LoadingDialog(MobileWebView activity) {
		super(activity);
		this.activity = activity;
		TextView share = new TextView(activity);
		share.setText("分享");
		share.setTextColor(Color.WHITE);
		share.setBackgroundColor(Color.DKGRAY);
		share.setPadding(24, 16, 24, 16);
		share.setOnClickListener(this);
		setContentView(share);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
	}

	final void showAt(View anchor, String link) {
		if (anchor == null || anchor.getWindowToken() == null) {
			return;
		}
		this.link = link;
		showAtLocation(anchor, Gravity.BOTTOM | Gravity.RIGHT, 0, anchor.getHeight());
	}

	@Override
	public void onClick(View v) {
		dismiss();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, link);
		try {
			activity.startActivity(Intent.createChooser(intent, "分享"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
