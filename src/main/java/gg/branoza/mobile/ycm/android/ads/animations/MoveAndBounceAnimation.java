package gg.branoza.mobile.ycm.android.ads.animations;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves the view along one axis through the given offsets in pixels, in equal parts of the
 * duration: {width, -60, 50, -40, 30, 0} runs in from the right and bounces before it stops.
 */
final class MoveAndBounceAnimation extends Animation
{
	enum Orientation
	{
		EHorizontal, EVertical
	}

	private final Orientation mOrientation;
	private final int[] mOffsets;

	MoveAndBounceAnimation(Orientation orientation, int[] offsets)
	{
		mOrientation = orientation;
		mOffsets = offsets;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		int parts = mOffsets.length - 1;
		float at = Math.max(0f, Math.min(1f, interpolatedTime)) * parts;
		int i = Math.min((int) at, parts - 1);
		float offset = mOffsets[i] + (mOffsets[i + 1] - mOffsets[i]) * (at - i);
		if (mOrientation == Orientation.EHorizontal)
		{
			t.getMatrix().setTranslate(offset, 0);
		}
		else
		{
			t.getMatrix().setTranslate(0, offset);
		}
	}
}
