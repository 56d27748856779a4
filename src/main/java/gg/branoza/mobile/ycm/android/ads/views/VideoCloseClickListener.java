package gg.branoza.mobile.ycm.android.ads.views;

import android.view.View;

/**
 * The close button closes the video ad; the track listener hears of the close.
 */
final class VideoCloseClickListener implements View.OnClickListener
{
	private final VideoDialog mOwner;

	VideoCloseClickListener(VideoDialog owner)
	{
		mOwner = owner;
	}

	@Override
	public void onClick(View view)
	{
		if (mOwner.mTrackListener != null)
		{
			mOwner.mTrackListener.onVideoCustomClose();
		}
		mOwner.dismiss();
	}
}
