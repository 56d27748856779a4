package gg.branoza.mobile.itl.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import gg.branoza.mobile.itl.video.player.VideoPlayerView;

/**
 * Plays an S2S video ad: its player view is shown full screen in MobileVideoActivity, and the video
 * page (a URL, or the page's HTML) is loaded into the player's container. The page reports through
 * the JavaScript object "videoPlayer": start(), end(ve, vt) with its end state and play time, and
 * error(); a page that fails to load is an error too. End and error close the player.
 */
public class VideoPlayerController {

	public interface StartListener {
		public void onVideoStart();
	}

	public interface EndListener {
		public void onVideoEnd(String ve, String vt);
	}

	public interface ErrorListener {
		public void onVideoError();
	}

	private static VideoPlayerController instance;

	private VideoPlayerView playerView;
	private StartListener startListener;
	private EndListener endListener;
	private ErrorListener errorListener;

	private VideoPlayerController() {
	}

	public static synchronized VideoPlayerController getInstance() {
		if (instance == null) {
			instance = new VideoPlayerController();
		}
		return instance;
	}

	public void setPlayerView(VideoPlayerView playerView) {
		this.playerView = playerView;
	}

	public void setStartListener(StartListener startListener) {
		this.startListener = startListener;
	}

	public void setEndListener(EndListener endListener) {
		this.endListener = endListener;
	}

	public void setErrorListener(ErrorListener errorListener) {
		this.errorListener = errorListener;
	}

	public void play(Activity activity, final ViewGroup container, final String content, final boolean isUrl) {
		final View view = playerView;
		final StartListener start = startListener;
		final EndListener end = endListener;
		final ErrorListener error = errorListener;
		MobileVideoActivity.launch(activity, new MobileVideoContentWrapper() {
			@Override
			public View getContentView(Activity host) {
				if (view.getParent() instanceof ViewGroup) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				return view;
			}

			@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
			@Override
			public void startContent(final Activity host) {
				WebView webView = new WebView(host);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.addJavascriptInterface(new Object() {
					@JavascriptInterface
					public void start() {
						host.runOnUiThread(() -> {
							if (start != null) {
								start.onVideoStart();
							}
						});
					}

					@JavascriptInterface
					public void end(final String ve, final String vt) {
						host.runOnUiThread(() -> {
							if (end != null) {
								end.onVideoEnd(ve, vt);
							}
							host.finish();
						});
					}

					@JavascriptInterface
					public void error() {
						host.runOnUiThread(() -> {
							if (error != null) {
								error.onVideoError();
							}
							host.finish();
						});
					}
				}, "videoPlayer");
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public void onReceivedError(WebView v, WebResourceRequest request, WebResourceError e) {
						if (request.isForMainFrame()) {
							if (error != null) {
								error.onVideoError();
							}
							host.finish();
						}
					}
				});
				container.removeAllViews();
				container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				if (isUrl) {
					webView.loadUrl(content);
				} else {
					webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
				}
			}
		});
	}
}
