package gg.branoza.mobile.av;

import android.content.Context;
import android.widget.VideoView;

/**
 * The ads' video view: it fills the space its parent gives it instead of keeping the video's
 * aspect, so a full-screen video ad covers the screen.
 */
public class AdVideoView extends VideoView {

	public AdVideoView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}
}
