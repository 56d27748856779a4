package gg.branoza.mobile.ycm.android.ads.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.WithAdServer;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import gg.branoza.mobile.av.MobileWebView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The four ad forms of the second SDK, each fetching its ad from the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdFormsTest extends WithAdServer {

	private final List<String> events = new ArrayList<>();
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Runs the main looper until the condition holds or 10 s have passed. */
	private void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(events.toString(), condition.getAsBoolean());
	}

	private void awaitEvent(String event) throws InterruptedException {
		await(() -> events.contains(event));
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** What the browser does once the creative's page has loaded. */
	private static void pageLoaded(View root) {
		WebView web = find(root, WebView.class);
		shadowOf(web).getWebViewClient().onPageFinished(web, null);
	}

	private static void tapUp(View view, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A listener that records each event of the banner, after the given prefix. */
	private AdBannerListener bannerListener(String prefix) {
		return new AdBannerListener() {
			public void onClickBanner(AdView v) { events.add(prefix + "click"); }
			public void onReceiveAd(AdView v) { events.add(prefix + "receive"); }
			public void onFailedToReceiveAd(AdView v) { events.add(prefix + "fail"); }
		};
	}

	/** Records each event of the interstitial, after the given prefix, and shows the ad once it is received. */
	private AdInterstitialListener itstListener(AdInterstitial ad, String prefix) {
		return new AdInterstitialListener() {
			public void onReceivedItstAd() { events.add(prefix + "receive"); ad.showItst(); }
			public void onDisplayItst() { events.add(prefix + "display"); }
			public void onCloseItst() { events.add(prefix + "close"); }
			public void onClickItst() { events.add(prefix + "click"); }
			public void onFailedToReceiveItstAd() { events.add(prefix + "fail"); }
		};
	}

	/** Records each event of the full-screen ad, after the given prefix, and shows the ad once it is received. */
	private AdFsListener fsListener(AdFullScreen ad, String prefix) {
		return new AdFsListener() {
			public void onReceiveFullScreenAd() { events.add(prefix + "receive"); ad.showFs(); }
			public void onDisplayFullScreenAd() { events.add(prefix + "display"); }
			public void onFinishFullScreenAd() { events.add(prefix + "finish"); }
			public void onClickFullScreenAd() { events.add(prefix + "click"); }
			public void onStartFullScreenLandPage() { events.add(prefix + "landing"); }
			public void onEndFullScreenLandpage() { events.add(prefix + "landing end"); }
			public void onFailedToReceiveFullScreenAd() { events.add(prefix + "fail"); }
		};
	}

	/** Records each event of the video, after the given prefix, and shows the ad once it is received. */
	private AdVideoListener videoListener(AdVideo ad, String prefix) {
		return new AdVideoListener() {
			public void onReceiveVideoAd() { events.add(prefix + "receive"); ad.showVideo(); }
			public void onPlayVideoAd() { events.add(prefix + "play"); }
			public void onFinishVideo() { events.add(prefix + "finish"); }
			public void onClickVideo() { events.add(prefix + "click"); }
			public void onFailedToReceiveVideoAd() { events.add(prefix + "fail"); }
			public void onFailedToPlayVideoAd() { events.add(prefix + "play failed"); }
		};
	}

	/** Waits for the ad and returns its dialog, shown. */
	private Dialog awaitShownDialog() throws InterruptedException {
		awaitEvent("receive");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void bannerShowsItsAdOnceLoadedAndOpensTheLandingPageOnAConfirmedClick() throws Exception {
		AdView adView = new AdView(activity, "banner01", false, false);
		activity.setContentView(adView);
		adView.setAdRefreshTime(-1);
		adView.setAdBannerListener(bannerListener(""));
		adView.start();
		await(() -> find(adView, WebView.class) != null
				&& shadowOf(find(adView, WebView.class)).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(find(adView, WebView.class)).getLastLoadDataWithBaseURL().data.contains("Banner ad"));
		assertTrue(events.isEmpty());
		pageLoaded(adView);
		assertEquals("[receive]", events.toString());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // laid out, the entry animation over
		// Robolectric's web view has no size, so no touch falls in the creative's click area: the
		// dim overlay asks for a confirmation, and a touch on its button opens the ad.
		tapUp(find(adView, WebView.class), 0, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the overlay laid out
		View confirm = find(adView, ImageView.class);
		View overlay = (View) confirm.getParent();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertEquals("[receive]", events.toString());
		tapUp(overlay, confirm.getLeft() + confirm.getWidth() / 2f, confirm.getTop() + confirm.getHeight() / 2f);
		assertEquals(View.GONE, overlay.getVisibility());
		Intent landing = shadowOf(activity).getNextStartedActivity();
		assertEquals(MobileWebView.class.getName(), landing.getComponent().getClassName());
		assertTrue(landing.getStringExtra("browserurl").endsWith("/ycm/landing/banner01"));
		assertEquals("banner01-track", landing.getStringExtra("downloadtrack"));
		assertEquals("[receive, click]", events.toString());
	}

	@Test
	public void bannerRefreshesAfterItsRefreshTimeOnlyWhileShown() throws Exception {
		AdView adView = new AdView(activity, "banner01", false, false);
		activity.setContentView(adView);
		adView.setAdRefreshTime(20);
		adView.setAdBannerListener(bannerListener(""));
		adView.start();
		await(() -> {
			pageLoaded(adView);
			return !events.isEmpty();
		});
		adView.parse(); // hidden: the refresh is held
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		pageLoaded(adView);
		assertEquals("[receive]", events.toString());
		adView.resume();
		await(() -> {
			pageLoaded(adView);
			return events.size() == 2;
		});
	}

	@Test
	public void interstitialIsShownWhenLoadedAndReportsItsClose() throws Exception {
		AdInterstitial ad = new AdInterstitial(activity, "itst01");
		ad.setAdInterstitialListener(itstListener(ad, ""));
		ad.start();
		Dialog dialog = awaitShownDialog();
		pageLoaded(dialog.getWindow().getDecorView());
		assertEquals("[receive, display]", events.toString());
		View close = find(dialog.getWindow().getDecorView(), ImageView.class);
		assertEquals(View.VISIBLE, close.getVisibility());
		close.performClick();
		assertFalse(dialog.isShowing());
		assertTrue(events.contains("close"));
	}

	@Test
	public void fullScreenCountsDownFromItsRtAndFinishes() throws Exception {
		AdFullScreen ad = new AdFullScreen(activity, "fs01");
		ad.setAdFsListener(fsListener(ad, ""));
		ad.start();
		Dialog dialog = awaitShownDialog();
		pageLoaded(dialog.getWindow().getDecorView());
		assertEquals("[receive, display]", events.toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900)); // the server's rt is 3 s
		assertTrue(dialog.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertFalse(dialog.isShowing());
		assertEquals("[receive, display, finish]", events.toString());
	}

	@Test
	public void videoPlaysItsPathAndFinishesAtTheEnd() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		AdVideo ad = new AdVideo(activity, "video01");
		ad.setAdVideoListener(videoListener(ad, ""));
		ad.start();
		Dialog dialog = awaitShownDialog();
		SurfaceView surface = find(dialog.getWindow().getDecorView(), SurfaceView.class);
		SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) { // the surface is made
			callback.surfaceCreated(holder);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[receive, play]", events.toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertFalse(dialog.isShowing());
		assertEquals("[receive, play, finish]", events.toString());
	}

	@Test
	public void unknownAdspaceIdsFailEveryForm() throws Exception {
		AdView banner = new AdView(activity, "nobody", false, false);
		banner.setAdRefreshTime(-1);
		banner.setAdBannerListener(bannerListener("banner "));
		AdInterstitial itst = new AdInterstitial(activity, "nobody");
		itst.setAdInterstitialListener(itstListener(itst, "itst "));
		AdFullScreen fs = new AdFullScreen(activity, "nobody");
		fs.setAdFsListener(fsListener(fs, "fs "));
		AdVideo video = new AdVideo(activity, "nobody");
		video.setAdVideoListener(videoListener(video, "video "));
		banner.start();
		itst.start();
		fs.start();
		video.start();
		await(() -> events.size() == 4);
		assertTrue(events.containsAll(Arrays.asList("banner fail", "itst fail", "fs fail", "video fail")));
	}
}
