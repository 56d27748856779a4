package gg.branoza.mobile.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a whole view half a turn about its vertical or horizontal centre line: it turns away until
 * it stands edge-on, runs the close listener there once (the old content is swapped for the new),
 * and turns back in from the other side.
 */
public class MobileAnimation extends Animation {

	private final int direction;
	private final boolean aboutVerticalAxis;
	private final Camera camera = new Camera();
	private float centerX;
	private float centerY;
	private Runnable closeListener;
	private boolean turned;

	/** direction 1 or -1 gives the sense of the turn. */
	public MobileAnimation(int direction, boolean aboutVerticalAxis) {
		this.direction = direction;
		this.aboutVerticalAxis = aboutVerticalAxis;
	}

	public void setCloseListener(Runnable closeListener) {
		this.closeListener = closeListener;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		centerX = width / 2f;
		centerY = height / 2f;
		turned = false;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (!turned && interpolatedTime >= 0.5f) {
			turned = true;
			if (closeListener != null) {
				closeListener.run();
			}
		}
		float degrees = direction * 180 * (interpolatedTime < 0.5f ? interpolatedTime : interpolatedTime - 1);
		Matrix matrix = t.getMatrix();
		camera.save();
		if (aboutVerticalAxis) {
			camera.rotateY(degrees);
		} else {
			camera.rotateX(degrees);
		}
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
