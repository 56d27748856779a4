package gg.branoza.mobile.av;

import android.view.ViewGroup;

import java.util.TimerTask;

/**
 * Removes the view that animated out, on the layout's handler, once its animation had time to end.
 */
class SubViewTimerTask extends TimerTask {
	private final MobileLayout layout;
	private final ViewGroup view;

	SubViewTimerTask(MobileLayout layout, ViewGroup view) {
		this.layout = layout;
		this.view = view;
	}

	@Override
	public void run() {
		layout.handler.post(new RemoveOldViewTask(layout, view));
	}
}
