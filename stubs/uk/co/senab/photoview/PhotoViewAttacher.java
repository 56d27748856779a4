// Stand-in for PhotoView 1.2.4 (uk.co.senab.photoview, not served by the registries here): zooms the image view
// it is attached to by pinching (1x to 3x) or a double tap, and pans the zoomed image by dragging.
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener {
    private static final float MAX_SCALE = 3f;

    private final ImageView mImageView;
    private final Matrix mZoom = new Matrix();
    private final GestureDetector mGestures;
    private final ScaleGestureDetector mScales;
    private float mScale = 1f;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        mGestures = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoom(mScale > 1f ? 1f / mScale : MAX_SCALE / mScale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (mScale > 1f) {
                    mZoom.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }
        });
        mScales = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float to = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                zoom(to / mScale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        imageView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mScales.onTouchEvent(event);
        return mGestures.onTouchEvent(event) || mScales.isInProgress();
    }

    private void zoom(float by, float x, float y) {
        mScale *= by;
        mZoom.postScale(by, by, x, y);
        if (mScale <= 1f) {
            mScale = 1f;
            mZoom.reset();
        }
        apply();
    }

    /** The view's own centred fit, then the zoom on top of it. */
    private void apply() {
        if (mImageView.getDrawable() == null || mImageView.getWidth() == 0) {
            return;
        }
        float w = mImageView.getDrawable().getIntrinsicWidth(), h = mImageView.getDrawable().getIntrinsicHeight();
        float fit = Math.min(mImageView.getWidth() / w, mImageView.getHeight() / h);
        Matrix m = new Matrix();
        m.setScale(fit, fit);
        m.postTranslate((mImageView.getWidth() - w * fit) / 2, (mImageView.getHeight() - h * fit) / 2);
        m.postConcat(mZoom);
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        mImageView.setImageMatrix(m);
    }
}
