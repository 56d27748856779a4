package gg.branoza.mobile.av;

import android.view.ViewGroup;

/**
 * Takes the outgoing ad view out of the layout. MobileAnimation runs it at the turn of a
 * whole-layout transition; SubViewTimerTask posts it after the old view animated out.
 */
public class RemoveOldViewTask implements Runnable {
	private final MobileLayout layout;
	private final ViewGroup oldView;

	RemoveOldViewTask(MobileLayout layout, ViewGroup oldView) {
		this.layout = layout;
		this.oldView = oldView;
	}

	@Override
	public void run() {
		if (oldView != null && oldView != layout.previousSubView) {
			oldView.clearAnimation();
			layout.removeView(oldView);
		}
	}
}
