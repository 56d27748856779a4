package gg.branoza.mobile.ycm.android.ads.views;

import android.view.View;

/**
 * The close button closes the video.
 */
final class CloseClickListener implements View.OnClickListener
{
	private final AdVideoDialogPlayer mOwner;

	CloseClickListener(AdVideoDialogPlayer owner)
	{
		mOwner = owner;
	}

	@Override
	public void onClick(View view)
	{
		mOwner.dismiss();
	}
}
