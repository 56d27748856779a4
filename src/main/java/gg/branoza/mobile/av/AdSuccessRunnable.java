package gg.branoza.mobile.av;

import android.view.ViewGroup;

/**
 * The banner's show step, posted by the core when an adapter succeeded: the new view replaces the
 * shown one, then the core rotates on.
 */
public class AdSuccessRunnable implements Runnable {
	private final MobileLayout layout;
	private final ViewGroup view;
	private final int type;
	private final int width;
	private final int height;

	public AdSuccessRunnable(MobileLayout layout, ViewGroup view, int type) {
		this(layout, view, type, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public AdSuccessRunnable(MobileLayout layout, ViewGroup view, int type, int width, int height) {
		this.layout = layout;
		this.view = view;
		this.type = type;
		this.width = width;
		this.height = height;
	}

	@Override
	public void run() {
		if (view == null || layout.core == null) {
			return;
		}
		layout.pushSubView(layout.previousSubView, view, type, width, height);
		layout.core.rotateToNextAd(view);
	}
}
