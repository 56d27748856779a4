package gg.branoza.mobile.ycm.android.ads.views;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import gg.branoza.mobile.ycm.android.ads.util.EnumUtil;

/**
 * Carries out the page's MRAID calls on the main thread. Inside an interstitial (setItstDialog) close
 * runs the dialog's dismiss and the expand properties become its options; a full-screen ad
 * (setFsDialog) closes its dialog; a banner that closes is hidden.
 */
final class MessageHandler extends Handler
{
	static final int OPEN = 1;
	static final int CLOSE = 2;
	static final int EXPAND_PROPERTIES = 3;
	static final int PLAY_VIDEO = 4;

	private final AdWebView mWebView;
	private ItstDialog mItstDialog;
	private FsDialog mFsDialog;

	MessageHandler(AdWebView webView)
	{
		super(Looper.getMainLooper());
		mWebView = webView;
	}

	void setItstDialog(ItstDialog dialog)
	{
		mItstDialog = dialog;
	}

	void setFsDialog(FsDialog dialog)
	{
		mFsDialog = dialog;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case OPEN:
			mWebView.open((String) msg.obj);
			break;
		case CLOSE:
			if (mItstDialog != null)
			{
				if (mItstDialog.mOptions != null && mItstDialog.mOptions.dismissRunnable != null)
				{
					mItstDialog.mOptions.dismissRunnable.run();
				}
				else
				{
					mItstDialog.dismiss();
				}
			}
			else if (mFsDialog != null)
			{
				mFsDialog.dismiss();
			}
			else
			{
				mWebView.getMraid().setState(EnumUtil.STATES.hidden);
				mWebView.setVisibility(View.GONE);
			}
			break;
		case EXPAND_PROPERTIES:
			if (mItstDialog != null)
			{
				mItstDialog.mOptions = mItstDialog.getOptions((Bundle) msg.obj);
			}
			break;
		case PLAY_VIDEO:
			new AdVideoDialogPlayer(mWebView.getContext(), (String) msg.obj).show();
			break;
		}
	}
}
