package gg.branoza.mobile.ycm.android.ads.views;

import android.media.MediaPlayer;

/**
 * The video has played to its end: the dialog closes.
 */
final class CompletionListener implements MediaPlayer.OnCompletionListener
{
	private final AdVideoDialogPlayer mOwner;

	CompletionListener(AdVideoDialogPlayer owner)
	{
		mOwner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		mOwner.dismiss();
	}
}
