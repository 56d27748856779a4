package gg.branoza.mobile.av;

/**
 * The banner's 30-minute refresh: while the layout and its activity live, rotation is started
 * again on the layout's handler.
 */
class ThirtyMinutesTask implements Runnable {
	private final MobileLayout layout;

	ThirtyMinutesTask(MobileLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		if (layout.isGetinfoRefresh()) {
			layout.handler.post(new RefreshRunnable(layout));
		}
	}
}
