/*
 * Builds and shows a full-screen dialog that layers an ad view, an optional border, an optional
 * countdown label and an optional close button over an optionally dimmed backdrop. The
 * six-argument showFullAdDialog does the building, and the shorter overloads supply wrap-content
 * sizes or zero padding. The five-argument overload first stores the ad, its size and the current
 * orientation, then goes through layoutAd to pick the shown size. The Dialog is created only when
 * none exists, but its content tree is rebuilt on every call. Key, cancel and close-button
 * handling is delegated to helper classes given this object.
 */
package gg.branoza.mobile.av;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.util.MobileScreenCalc;
import gg.branoza.mobile.util.MobileUtilTool;

import java.io.InputStream;

public class ShowFullScreenDialog {

	Activity activity;
	Handler mainHandler;
	/**
	 * True in the one-argument constructor: the ad then covers a 640x1136 frame scaled to the
	 * screen; false fits it inside the screen with a 27-pixel inset.
	 */
	private boolean scaleToScreen;
	private Dialog dialog = null;
	private RelativeLayout contentLayout = null;
	private RelativeLayout adLayout = null;
	TextView countdownText;
	/**
	 * Cleared by closeDialog before it cancels the dialog.
	 */
	boolean closeOnDismiss = true;
	/**
	 * Zero in the one-argument constructor, which leaves out the countdown label and the countdown
	 * thread.
	 */
	int countdownMillis;
	MobileAdapter mobileAdapter;
	int dismissCount = 0, retryCount;
	View adView = null;
	int adWidth, adHeight;
	boolean fullScreenFlag = false;
	boolean centered = false;
	int orientation = -1;
	boolean screenHorizontal;
	OrientationEventListener orientationListener;
	/**
	 * Value 1 adds a border view around the ad, but only when scaleToScreen is false.
	 */
	private int layoutMode;
	private boolean showBackground = true;
	/**
	 * Loaded on the first build that needs a close button and reused after that.
	 */
	private BitmapDrawable closeIcon;

	public ShowFullScreenDialog(Activity activity) {
		this.activity = activity;
		this.scaleToScreen = true;
		mainHandler = new Handler(activity.getMainLooper());
	}

	public ShowFullScreenDialog(Activity activity, boolean scaleToScreen,
			int countdownMillis, int layoutMode) {
		this.activity = activity;
		this.scaleToScreen = scaleToScreen;
		this.countdownMillis = countdownMillis;
		this.layoutMode = layoutMode;
		mainHandler = new Handler(activity.getMainLooper());
	}

	public ShowFullScreenDialog(Activity activity, boolean scaleToScreen,
			int countdownMillis, int layoutMode, boolean showBackground) {
		this.activity = activity;
		this.scaleToScreen = scaleToScreen;
		this.countdownMillis = countdownMillis;
		this.layoutMode = layoutMode;
		this.showBackground = showBackground;
		mainHandler = new Handler(activity.getMainLooper());
	}

	// Sizes the ad for the screen: either covering a 640x1136 frame or
	// scaled to fit inside the screen.
	final void layoutAd(View adView, boolean closeVisible, int adWidth,
			int adHeight) {
		// Shows nothing if the screen size cannot be read.
		int[] whArray = MobileScreenCalc.getWidthAndHeight(activity);
		if (whArray == null || whArray.length < 2) {
			return;
		}
		if (this.scaleToScreen) {
			double xRatio, yRatio, zoomRatio;
			// The larger ratio makes the frame cover the screen on both axes, and half the
			// overflow becomes padding. Example: 1200x1920 gives ratios 1.875 and about 1.69, so
			// the frame is 1200x2130, the overflow is 210 and padHeight is 105.
			xRatio = whArray[0] / 640f;
			yRatio = whArray[1] / 1136f;
			if (xRatio >= yRatio) {
				zoomRatio = xRatio;
			} else {
				zoomRatio = yRatio;
			}
			int width = (int) (640 * zoomRatio);
			int height = (int) (1136 * zoomRatio);
			int minusWidth = width - whArray[0];
			int minusHeight = height - whArray[1];
			int padWidth = 0, padHeight = 0;
			if (minusWidth > minusHeight) {
				padWidth = minusWidth / 2;
			} else if (minusHeight > minusWidth) {
				padHeight = minusHeight / 2;
			}
			// In landscape the frame's width and height, and its two paddings, are passed swapped.
			if (screenHorizontal) {
				showFullAdDialog(adView, true, height, width, padHeight,
						padWidth);
			} else {
				showFullAdDialog(adView, true, width, height, padWidth,
						padHeight);
			}
		} else {
			double xRatio, yRatio, zoomRatio;
			if (screenHorizontal) {
				// In landscape the output width is computed from adHeight and the height from
				// adWidth, each matched against the other screen dimension.
				xRatio = (whArray[1] / (float) adHeight) * 0.9f;
				yRatio = (whArray[0] / (float) adWidth) * 0.9f;
				if (xRatio <= yRatio) {
					zoomRatio = xRatio;
				} else {
					zoomRatio = yRatio;
				}
				showFullAdDialog(adView, closeVisible,
						(int) (adHeight * zoomRatio * 0.9f),
						(int) (zoomRatio * adWidth * 0.9f));
			} else {
				// Each ratio is screen side over ad side times 0.9, the smaller wins so both sides
				// fit, and the result is scaled by 0.9 again. Example: 720x1280 with a 320x480 ad
				// gives ratios 2.025 and 2.4, so the size is 583 by 874.
				xRatio = (whArray[0] / (float) adWidth) * 0.9f;
				yRatio = (whArray[1] / (float) adHeight) * 0.9f;
				if (xRatio <= yRatio) {
					zoomRatio = xRatio;
				} else {
					zoomRatio = yRatio;
				}
				showFullAdDialog(adView, closeVisible,
						(int) (adWidth * zoomRatio * 0.9f),
						(int) (zoomRatio * adHeight * 0.9f));
			}
		}
	}

	/**
	 * The listener is created once and re-enabled on every call.
	 */
	void enableOrientationListener() {
		if (orientationListener == null) {
			orientationListener = new ScreenOrientationListener(this, activity);
		}
		orientationListener.enable();
	}

	/**
	 * Only a showing dialog is cancelled and dropped, so the next build creates a new Dialog;
	 * cancel() also fires the cancel listener set during the build.
	 */
	public void closeDialog() {
		if (dialog != null) {
			if (closeOnDismiss) {
				closeOnDismiss = false;
			}
			if (getDialogIsOpened()) {
				dialog.cancel();
				dialog = null;
			}
		}
	}

	public boolean getDialogIsOpened() {
		return this.dialog != null ? this.dialog.isShowing() : false;
	}

	public void setMobileAdapter(MobileAdapter mobileAdapter) {
		this.mobileAdapter = mobileAdapter;
	}

	public void showFullAdDialog(View dialogLayout, boolean closeVisible) {
		showFullAdDialog(dialogLayout, closeVisible,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);
	}

	public void showFullAdDialog(View dialogLayout, boolean closeVisible,
			int width, int height) {
		showFullAdDialog(dialogLayout, closeVisible, width, height, 0, 0);
	}

	public void showFullAdDialog(View dialogLayout, boolean closeVisible,
			int width, int height, int padX, int padY) {
		// A null view changes nothing, leaving any current dialog as it is.
		if (dialogLayout == null) {
			return;
		}
		if (this.dialog == null) {
			this.dialog = new FullScreenAdDialog(this, this.activity,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		}
		// A content layout that still has children is cleared and reused; an empty or missing one
		// is replaced.
		if (this.contentLayout == null || this.contentLayout.getChildCount() == 0) {
			this.contentLayout = new RelativeLayout(this.activity);
		} else {
			this.contentLayout.removeAllViews();
		}
		// Removing the children detaches the previous ad view, since a view with a parent cannot
		// be added to the new container.
		if (this.adLayout != null && this.adLayout.getChildCount() != 0) {
			this.adLayout.removeAllViews();
			this.adLayout = null;
		}
		this.adLayout = new RelativeLayout(this.activity);
		if (this.scaleToScreen) {
			// Negative padding of half the overflow pulls the oversized frame out past both edges
			// so it is cropped evenly; zero padding leaves it unchanged.
			this.adLayout.setPadding(-padX, -padY, -padX, -padY);
		}
		final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				width, height);
		this.adLayout.addView(dialogLayout, layoutParams);
		final FrameLayout compositeLayout = new FrameLayout(this.activity);
		final FrameLayout adContentLayout = new FrameLayout(this.activity);
		if (!this.scaleToScreen) {
			adContentLayout.setPadding(27, 27, 27, 27);
		}
		adContentLayout.setBackgroundColor(Color.TRANSPARENT);
		final FrameLayout.LayoutParams adContentLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		adContentLayoutParams.gravity = Gravity.CENTER;
		adContentLayout.addView(this.adLayout,
				adContentLayoutParams);
		compositeLayout.addView(adContentLayout,
				adContentLayoutParams);
		// The border view is 12 pixels larger than the ad in each dimension and centered over it.
		if (!this.scaleToScreen && this.layoutMode == 1) {
			final AdBorderView shapeView = new AdBorderView(this, this.activity, width,
					height);
			final FrameLayout.LayoutParams shapeLayoutParams = new FrameLayout.LayoutParams(
					width + 12, height + 12);
			shapeLayoutParams.gravity = Gravity.CENTER;
			adContentLayout.addView(shapeView,
					shapeLayoutParams);
		}
		// The label shows the countdown in whole seconds (countdownMillis / 1000, truncated)
		// inside fixed text.
		if (this.countdownMillis != 0) {
			this.countdownText = new TextView(this.activity);
			this.countdownText.setBackgroundColor(Color.argb(100, 128, 155, 173));
			this.countdownText.setTextColor(Color.WHITE);
			this.countdownText
					.setText("\u5e7f\u544a\u5c06\u5728" + this.countdownMillis / 1000
									+ "\u79d2\u4ee5\u540e\u5173\u95ed");
			final FrameLayout.LayoutParams countdownTextParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			countdownTextParams.gravity = Gravity.TOP | Gravity.LEFT;
			if (!this.scaleToScreen) {
				countdownTextParams.setMargins(40, 38, 0, 0);
			} else {
				countdownTextParams.setMargins(15, 35, 0, 0);
			}
			compositeLayout.addView(this.countdownText,
					countdownTextParams);
		}
		// If loading the icon throws, the button keeps no icon and no top-right gravity, but it
		// still gets its click listener.
		if (closeVisible) {
			final ImageButton closeButton = new ImageButton(this.activity);
			final FrameLayout.LayoutParams closeButtonParams = new FrameLayout.LayoutParams(
					60, 60);
			try {
				if (this.closeIcon == null) {
					// The packaged resource is tried first, and the activity's asset copy is the
					// fallback.
					InputStream closeIconStream = this.getClass()
							.getResourceAsStream(
									"/gg/branoza/mobile/assets/mg_fullad_close.png");
					if (closeIconStream == null) {
						closeIconStream = MobileUtilTool.openAssetStream(
								this.activity, "mg_fullad_close.png");
					}
					this.closeIcon =  new BitmapDrawable(
							closeIconStream);
					closeIconStream.close();
				}
				closeButtonParams.gravity = Gravity.TOP | Gravity.RIGHT;
				closeButton.setBackgroundDrawable(this.closeIcon);
			} catch (Exception e) {
				e.printStackTrace();
			}
			closeButton.setOnClickListener(new CloseClickListener(this, dialogLayout));
			
			if (this.scaleToScreen) {
				closeButtonParams.setMargins(0, 20, 20, 0);
			}
			compositeLayout.addView(closeButton,
					closeButtonParams);
		}
		final RelativeLayout backgroundLayout = new RelativeLayout(this.activity);
		if (this.showBackground) {
			// With alpha 180 below, this gives a dimmed backdrop.
			backgroundLayout.setBackgroundColor(Color.BLACK);
			backgroundLayout.getBackground().setAlpha(180);
		}
		final RelativeLayout.LayoutParams baseLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		baseLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		backgroundLayout.addView(compositeLayout,
				baseLayoutParams);
		final RelativeLayout.LayoutParams backgroundLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		backgroundLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.contentLayout.addView(backgroundLayout,
				backgroundLayoutParams);
		// setContentView replaces whatever the dialog held, which is why the whole tree is rebuilt
		// on each call.
		this.dialog.setContentView(this.contentLayout);
		this.dialog.setOnKeyListener(new BackKeyListener(this));
		// The cancel listener is attached only after setMobileAdapter has supplied an adapter.
		if (this.mobileAdapter != null) {
			this.dialog.setOnCancelListener(new DismissCancelListener(this));
		}
		// For a finishing or missing activity the dialog is built but left hidden;
		// showInterstitalAd can show it later.
		if (this.activity != null && !this.activity.isFinishing()) {
			this.dialog.show();
		}
	}

	/**
	 * Stores the view, size and flags, then reads the orientation, because layoutAd depends on
	 * screenHorizontal. In the fit mode fullScreen decides whether the close button shows, while
	 * the scale mode always shows it.
	 */
	public void showFullAdDialog(View dialogLayout, boolean fullScreen,
			int adWidth, int adHeight, boolean centered) {
		this.adView = dialogLayout;
		this.fullScreenFlag = fullScreen;
		this.adWidth = adWidth;
		this.adHeight = adHeight;
		this.centered = centered;
		screenHorizontal = MobileScreenCalc.getScreenIsHorizontal(activity);
		layoutAd(dialogLayout, fullScreen, adWidth, adHeight);
	}

	/**
	 * Shows an already built but hidden dialog and starts the countdown thread only when a
	 * countdown is set; without a built dialog it does nothing.
	 */
	public void showInterstitalAd() {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
			if (countdownMillis != 0) {
				new CountdownThread(this).start();
			}
		}
	}

	/**
	 * Starts a countdown thread without the activity, dialog or countdown checks that
	 * showInterstitalAd makes.
	 */
	public void startThread() {
		new CountdownThread(this).start();
	}
}
