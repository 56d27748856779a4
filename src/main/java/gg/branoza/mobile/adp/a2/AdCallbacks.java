package gg.branoza.mobile.adp.a2;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;

import gg.branoza.mobile.av.InfoDialogListener;
import gg.branoza.mobile.mriad.view.MobileRMWebView$MobileRmViewListener;

/**
 * What the adapters' callbacks do unless they say otherwise: a rich-media view's events are left to
 * the view, a touch goes on to the view it hit, a dialog button only closes the dialog, and the
 * app-info dialog's choices do nothing.
 */
abstract class AdCallbacks implements MobileRMWebView$MobileRmViewListener, View.OnTouchListener,
		DialogInterface.OnClickListener, InfoDialogListener {

	public void handleRequest(String request) {
	}

	public void onAdFailure() {
	}

	public void onAdStart() {
	}

	public void onAdStop() {
	}

	public void onAdSucceed() {
	}

	public boolean onDefaultClose() {
		return false;
	}

	public boolean onExpand() {
		return false;
	}

	public boolean onExpandClose() {
		return false;
	}

	public boolean onResize() {
		return false;
	}

	public boolean onResizeClose() {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

	@Override
	public void onDownload() {
	}

	@Override
	public void onCancel() {
	}
}
