package gg.branoza.mobile.ycm.android.ads.views;

import android.view.SurfaceHolder;

/**
 * Plays the video once its surface exists.
 */
final class VideoSurfaceCallback implements SurfaceHolder.Callback
{
	private final VideoDialog mOwner;

	VideoSurfaceCallback(VideoDialog owner)
	{
		mOwner = owner;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		mOwner.play(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
	}
}
