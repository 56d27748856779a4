package gg.branoza.mobile.av;

/**
 * Shows the S2S video's remaining seconds in its title view, once a second while it plays.
 */
class PlayThread extends Thread {
	private final MobileWebView activity;

	PlayThread(MobileWebView activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (!activity.isFinishing() && activity.videoView != null) {
			activity.uiHandler.post(() -> {
				AdVideoView video = activity.videoView;
				if (video != null && activity.videoTitleView != null && video.getDuration() > 0) {
					activity.videoTitleView.setText(
							(video.getDuration() - video.getCurrentPosition()) / 1000 + "s");
				}
			});
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
