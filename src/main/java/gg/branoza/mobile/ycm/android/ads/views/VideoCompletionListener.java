package gg.branoza.mobile.ycm.android.ads.views;

import android.media.MediaPlayer;

/**
 * The video has played to its end: the dialog closes.
 */
final class VideoCompletionListener implements MediaPlayer.OnCompletionListener
{
	private final VideoDialog mOwner;

	VideoCompletionListener(VideoDialog owner)
	{
		mOwner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		mOwner.dismiss();
	}
}
