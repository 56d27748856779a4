package gg.branoza.mobile.ycm.android.ads.views;

import android.media.MediaPlayer;
import android.view.View;

/**
 * The video is ready: hides the buffering label and plays from the saved position.
 */
final class PreparedListener implements MediaPlayer.OnPreparedListener
{
	private final AdVideoDialogPlayer mOwner;

	PreparedListener(AdVideoDialogPlayer owner)
	{
		mOwner = owner;
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		mOwner.cacheView.setVisibility(View.GONE);
		mp.start();
		if (mOwner.mSeek > 0)
		{
			mp.seekTo(mOwner.mSeek);
		}
	}
}
