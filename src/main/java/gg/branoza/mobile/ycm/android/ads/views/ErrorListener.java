package gg.branoza.mobile.ycm.android.ads.views;

import android.media.MediaPlayer;
import gg.branoza.mobile.ycm.android.ads.util.LogUtil;

/**
 * The video cannot play: the dialog closes.
 */
final class ErrorListener implements MediaPlayer.OnErrorListener
{
	private final AdVideoDialogPlayer mOwner;

	ErrorListener(AdVideoDialogPlayer owner)
	{
		mOwner = owner;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		LogUtil.addErrorLog("video error " + what + "/" + extra);
		mOwner.dismiss();
		return true;
	}
}
