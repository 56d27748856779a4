package gg.branoza.mobile.itl.video.player;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The S2S video's player view: a full-size container that VideoPlayerController plays the video
 * page in.
 */
public class VideoPlayerView extends FrameLayout {

	private final FrameLayout container;

	public VideoPlayerView(Context context) {
		super(context);
		container = new FrameLayout(context);
		addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public ViewGroup getContainer() {
		return container;
	}
}
