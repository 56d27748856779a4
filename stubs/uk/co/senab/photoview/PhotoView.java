// Stand-in for PhotoView 1.2.4 (uk.co.senab.photoview, not served by the registries here): the image view of
// the photo viewer's layout; PhotoViewAttacher gives it zoom and panning.
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
