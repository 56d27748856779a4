package gg.branoza.mobile.ycm.android.ads.views;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * When the device turns the screen to another orientation, the AdVideoDialogPlayer lays its video out again.
 */
final class OrientationListener extends OrientationEventListener
{
	private final AdVideoDialogPlayer mOwner;

	OrientationListener(AdVideoDialogPlayer owner, Context context)
	{
		super(context);
		mOwner = owner;
	}

	@Override
	public void onOrientationChanged(int degrees)
	{
		int orientation = mOwner.getContext().getResources().getConfiguration().orientation;
		if (orientation != mOwner.lastOrientation)
		{
			mOwner.lastOrientation = orientation;
			mOwner.onOrientationChange(orientation);
		}
	}
}
