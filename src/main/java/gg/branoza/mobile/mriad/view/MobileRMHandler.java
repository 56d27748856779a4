package gg.branoza.mobile.mriad.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

/**
 * Carries out the rich-media view's commands on the UI thread: 1000 resize, 1001 close, 1002
 * hide, 1003 show, 1004 expand, 1005 expanded view closed, 1007 play video, 1008 play audio,
 * 1009 error, 1010 hide video, 1011 pause video, 1012 show video.
 */
class MobileRMHandler extends Handler {
	private final MobileRMWebView view;

	MobileRMHandler(MobileRMWebView view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	private void fireState(String state) {
		view.injectJavaScript("window.mogoview.fireChangeEvent({ state: '" + state + "' });");
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		switch (msg.what) {
		case 1000: {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			int width = data.getInt("resize_width");
			int height = data.getInt("resize_height");
			if (params != null) {
				params.width = width;
				params.height = height;
				view.requestLayout();
			}
			view.viewState = MobileRMWebView$ViewState.RESIZED;
			if (view.listener != null) {
				view.listener.onResize();
			}
			view.injectJavaScript("window.mogoview.fireChangeEvent({ state: 'resized', size: { width: "
					+ (int) (width / view.density) + ", height: " + (int) (height / view.density) + "} });");
			break;
		}
		case 1001:
			if (view.viewState == MobileRMWebView$ViewState.EXPANDED) {
				view.closeExpanded();
			} else if (view.viewState == MobileRMWebView$ViewState.RESIZED) {
				view.closeResized();
				view.viewState = MobileRMWebView$ViewState.DEFAULT;
			} else {
				view.setVisibility(View.INVISIBLE);
				fireState("hidden");
				view.viewState = MobileRMWebView$ViewState.HIDDEN;
				MobileRMWebView.notifyDefaultClose(view);
			}
			break;
		case 1002:
			view.setVisibility(View.INVISIBLE);
			fireState("hidden");
			view.viewState = MobileRMWebView$ViewState.HIDDEN;
			break;
		case 1003:
			view.setVisibility(View.VISIBLE);
			fireState("default");
			view.viewState = MobileRMWebView$ViewState.DEFAULT;
			break;
		case 1004:
			MobileRMWebView.doExpand(view, data);
			break;
		case 1005:
			if (view.listener != null) {
				view.listener.onExpandClose();
			}
			MobileRMWebView.clearAdStop(view, false, true);
			break;
		case 1007:
			view.playVideoImpl(data);
			break;
		case 1008:
			view.playAudioImpl(data);
			break;
		case 1009:
			view.injectJavaScript("window.mogoview.fireErrorEvent(\"" + data.getString("message") + "\", \""
					+ data.getString("action") + "\");");
			break;
		case 1010:
			view.hideVideoImpl();
			break;
		case 1011:
			view.pauseVideoImpl();
			break;
		case 1012:
			view.showVideoImpl();
			break;
		default:
			break;
		}
	}
}
