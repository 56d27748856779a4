/*
 * Shows an ad as HTML in an AdWebView, sized to fit the screen and parent while keeping the
 * creative's aspect ratio, with a hidden dim overlay and confirm button laid over it. setContent
 * first stores the creative size and parent limits. It then calls setParams through initWebView to
 * size the web view and overlay, loads the markup, starts the animation and installs the touch
 * listener. onAdTouchEvent checks raw touch coordinates against a screen rectangle built by
 * calcBtnClickArea. A touch outside the rectangle reveals the overlay and reports an out-of-area
 * click; a touch inside reports an in-area click and forwards to the ad touch listener. Many
 * public setters and actions simply forward to the web view when it exists.
 */
package gg.branoza.mobile.ycm.android.ads.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import gg.branoza.mobile.util.MobileUtilTool;
import gg.branoza.mobile.ycm.android.ads.animations.AnimationManager;
import gg.branoza.mobile.ycm.android.ads.base.AdEntity;
import gg.branoza.mobile.ycm.android.ads.base.AdMaterial;
import gg.branoza.mobile.ycm.android.ads.base.RecordThread;
import gg.branoza.mobile.ycm.android.ads.common.AdManager;
import gg.branoza.mobile.ycm.android.ads.conListener.AdBannerLaunchListener;
import gg.branoza.mobile.ycm.android.ads.conListener.AdBannerTrackListener;
import gg.branoza.mobile.ycm.android.ads.conListener.AdOnTouchListener;
import gg.branoza.mobile.ycm.android.ads.conListener.AdWebViewLoadedListener;
import gg.branoza.mobile.ycm.android.ads.listener.AdWebOldSdkListener;
import gg.branoza.mobile.ycm.android.ads.listener.OnActionListener;
import gg.branoza.mobile.ycm.android.ads.listener.OnLandingPageListener;
import gg.branoza.mobile.ycm.android.ads.util.EnumUtil;
import gg.branoza.mobile.ycm.android.ads.util.LogUtil;
import gg.branoza.mobile.ycm.android.ads.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * 广告内容相关视图
 */
public final class AdContentView extends RelativeLayout implements OldSdkHooks
{
	AdOnTouchListener mBannerTouchListener;
	ImageView mConfirmButton;
	/**
	 * Fraction of layoutHeight used for the confirm button's height; initWebView makes the button
	 * twice that wide.
	 */
	private float mConfirmButtonH = 0.7f;
	RelativeLayout mConfirmLayout;
	private Context mContext;
	AdBannerTrackListener mBannerTrackListener;
	/**
	 * Captured once in initView; setParams reads the screen size from it on every content load.
	 */
	private DisplayMetrics mDisplatMetrics;//显示设备宽高属性
	AdWebView mWebView;

	/**
	 * Output of setParams; initWebView applies these to the web view and overlay and derives the
	 * button size from the height.
	 */
	private int layoutWidth;// 宽
	private int layoutHeight;// 高
	/**
	 * A value of zero or less means the parent sets no limit in setParams.
	 */
	private int parentWidth;//父节点宽
	private int parentHeight;//父节点高
	/**
	 * Creative size used as the aspect ratio; these defaults apply until setContent parses the
	 * material's size.
	 */
	private int dWidth = 640;// 广告的宽
	private int dHeight = 100;//广告的高度

	/**
	 * Screen width and height as chosen by setParams, swapped to portrait when rotation is not
	 * followed.
	 */
	private int sw;
	private int sh;

	private RecordThread recordThread;

	/**
	 * Looked up reflectively in initView and left null unless AdManager.isCanHardWare is set and
	 * the API level is at least 11; null skips the software-layer call in initWebView.
	 */
	private Method methodSetLayerType;

	public AdContentView(Context context)
	{
		super(context);
		mContext = context;
		initView();
	}



	/**
	 * 计算要点击得位置（参数为相对广告视图宽高的百分比）
	 */
	final Rect calcBtnClickArea(int left, int top, int mwidth, int mheight)
	{
		// Arguments are percentages of the web view, so 10 becomes 0.1.
		float leftRatio = Float.valueOf(left) / 100f;
		float topRatio = Float.valueOf(top) / 100f;
		float widthRatio = Float.valueOf(mwidth) / 100f;
		float heightRatio = Float.valueOf(mheight) / 100f;
		int mLeft;
		int mTop; 
		int mRight; 
		int mBottom;
		int mWebviewWidth; 
		int mWebviewHeight;
		mWebviewWidth = mWebView.getWidth();
		mWebviewHeight = mWebView.getHeight();
		int[] mBannerPosition = new int[2];
		// Screen coordinates are used so the rectangle can be compared with MotionEvent raw
		// coordinates in onAdTouchEvent.
		mWebView.getLocationOnScreen(mBannerPosition);
		// Example: web view at screen (0, 200), 640 by 100, with arguments 50, 0, 50, 100 gives
		// left 320, top 200, right 640, bottom 300.
		mLeft = mBannerPosition[0] + Math.round(leftRatio * mWebviewWidth);
		mTop = mBannerPosition[1] + Math.round(topRatio * mWebviewHeight);
		mRight = mLeft + Math.round(widthRatio * mWebviewWidth);
		mBottom = mTop + Math.round(heightRatio * mWebviewHeight);
		return new Rect(mLeft, mTop, mRight, mBottom);

	}

	private void initWebView()
	{
		mWebView.setLoaded(false);
		// Must run before the params below, because it fills layoutWidth and layoutHeight; it
		// returns the zoom percentage.
		int scale = setParams();
		// Below API 19 the initial zoom is set so that content authored at dWidth fills
		// layoutWidth.
		if(Build.VERSION.SDK_INT < 19){
			try {
				LogUtil.addLog("scale = "+scale);
				mWebView.setInitialScale(scale);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
        // The web view's params object from initView is resized in place and then given to the
        // overlay too, so both stay the same centered box.
        LayoutParams layoutParams = (LayoutParams) mWebView.getLayoutParams();
        layoutParams.width = layoutWidth;
        layoutParams.height = layoutHeight;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The overlay is hidden again on each load; only an out-of-area touch in onAdTouchEvent
        // shows it.
        mConfirmLayout.setVisibility(View.GONE);  
        mConfirmLayout.setLayoutParams(layoutParams);
        // Example: layoutHeight 100 gives a button 70 high and 140 wide, right-aligned with a 5
        // pixel right margin and centered vertically.
        int confirmButtonSize = (int)(layoutHeight*mConfirmButtonH);
        LayoutParams confirmLayoutParams = new LayoutParams(confirmButtonSize<<1, confirmButtonSize);
        confirmLayoutParams.setMargins(0, 0, 5, 0);
        confirmLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        confirmLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mConfirmButton.setLayoutParams(confirmLayoutParams);
        if (methodSetLayerType != null) {
			try {
				// Asks for a software layer with a null Paint; any exception is ignored and the
				// layer type stays as it was.
				methodSetLayerType.invoke(mWebView, View.LAYER_TYPE_SOFTWARE, null);
			} catch (Exception e) {
			}
		}

	}

	/**
	 * clickArea is in screen coordinates. An outside touch returns false, so the event is not
	 * consumed. An inside touch returns the ad touch listener's result, or false if none is set.
	 */
	final boolean onAdTouchEvent(View view, MotionEvent event, Rect clickArea)
	{
		boolean result=false;

		// Rect.contains includes the left and top edges but not the right and bottom, and an empty
		// rectangle contains no point.
		if (!clickArea.contains((int) event.getRawX(), (int) event.getRawY()))
		{
			mConfirmLayout.setVisibility(View.VISIBLE);
			if (mBannerTrackListener != null)
			{
				mBannerTrackListener.onBannerOutAreaClick();
			}
		}
		else
		{
			if (mBannerTrackListener != null)
			{
				mBannerTrackListener.onBannerInAreaClick();
			}
			if (mBannerTouchListener != null)
			{
				result=mBannerTouchListener.onTouch(view, event);
			}
		}

		return result;
	}

	/**
	 * Same as the image path, except that the click URL is also stored on the web view.
	 */
	private void setContent_html5(String htmlData, String cUrl)
	{
		initWebView();
		mWebView.setcUrl(cUrl);
		mWebView.setLoaded(false);
		// The material's markup is loaded as UTF-8 HTML with no base URL and no history URL.
		mWebView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
		// The animation starts right after the load call, without waiting for the page to finish.
		applyAnimation();
	}

	private void setContent_image(String htmlData)
	{
		initWebView();
		mWebView.setLoaded(false);
		// Image materials also arrive as HTML markup in cHtmlData.
		mWebView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
		applyAnimation();
	}
	
	/**
	 * Picks the screen size, starts from full width with a height in proportion, clamps each side
	 * to a positive parent size, then shrinks one side to restore the dWidth to dHeight ratio.
	 */
	private int setParams(){
		// When rotation is not followed and the device is landscape, width and height are swapped
		// so sw is the shorter side.
		if(!AdManager.isRelateScreenRotate && mDisplatMetrics.widthPixels>=mDisplatMetrics.heightPixels){
			sw = mDisplatMetrics.heightPixels;
			sh = mDisplatMetrics.widthPixels;
		}else{
			sw = mDisplatMetrics.widthPixels;
			sh = mDisplatMetrics.heightPixels;
		}
		int flcontentwidth=sw;
		int flcontentheight=sw*dHeight/dWidth;

		if(parentWidth>0){
			if(parentWidth<sw){
				flcontentwidth = parentWidth;
			}else{
				flcontentwidth = sw;
			}
		}

		if(parentHeight>0){
			if(parentHeight<sh){
				flcontentheight = parentHeight;
			}else{
				flcontentheight = sh;
			}
		}
		layoutWidth=flcontentwidth;
		layoutHeight=flcontentheight;
		// Example: screen 1080 by 1920, no parent limits, creative 640 by 100. The height becomes
		// 168; since 1080*100/640 = 168 is not below 168, the width becomes 168*640/100 = 1075.
		if(layoutWidth*dHeight/dWidth<layoutHeight){
			layoutHeight=layoutWidth*dHeight/dWidth;
		}else{
			layoutWidth=layoutHeight*dWidth/dHeight;
		}

		int scale=100;
		try {
			// The zoom ratio is rounded to two decimals through String.format and then scaled to a
			// percentage and truncated; if the formatted text cannot be parsed back (for example a
			// decimal comma), scale stays 100.
			double tmpLayout =(double)layoutWidth/dWidth;
			scale=(int)(Double.valueOf(String.format("%.2f", Double.valueOf(tmpLayout)))*100);
		} catch (NumberFormatException e) {
			LogUtil.addErrorLog("scale error ="+e.getMessage());
		}
		return scale;
	}

	public final void SetBrowserShareListener(OnLandingPageListener listener)
	{
		if (mWebView != null)
		{
			mWebView.SetBrowserShareListener(listener);
		}
	}

	protected final void applyAnimation()
	{
		AnimationManager.startAnimation(this);
	}

	protected final void applyAnimation(Bitmap bitmap)
	{
		// The bitmap only gates the call; it is not passed on.
		if (bitmap != null)
		{
			AnimationManager.startAnimation(this);
		}
	}

	public final void closeSensor()
	{
		if (mWebView != null)
		{
			mWebView.closeSensor();
		}
	}

	public final void endblow()
	{
		if (recordThread != null)
		{
			// The thread is dropped after stopping, so the next startblow builds a new one.
			recordThread.stopBlow();
			recordThread = null;
		}
	}

	/**
	 * 初始化控件
	 */
	public final void initView()
	{
		// The web view gets 0 by 0 params until initWebView sizes it; the overlay is added after
		// it, so it draws on top.
		mDisplatMetrics = mContext.getResources().getDisplayMetrics();
		mWebView = new AdWebView(mContext);
		mWebView.setLayoutParams(new LayoutParams(0, 0));
		addView(mWebView);

		mConfirmLayout = new RelativeLayout(mContext);
		mConfirmLayout.setBackgroundColor(Color.BLACK);
		// Alpha 80 of 255 makes the black overlay translucent.
		mConfirmLayout.getBackground().setAlpha(80);
		mConfirmButton = new ImageView(mContext);
		// Tries the asset helper first, then decodes the asset stream directly; exceptions are
		// printed and bmp may stay null.
		Bitmap bmp = Utils.loadAssetsBitmap(mContext, "ycm_btnconfirm.png");
		if(bmp==null){
			InputStream stream=MobileUtilTool.openAssetStream(mContext, "ycm_btnconfirm.png");
			try {
				bmp=Utils.convertStreamToBitmap(stream);
			} catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                Utils.closeStream(stream);
            }
		}
		mConfirmButton.setImageBitmap(bmp);
		mConfirmButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mConfirmLayout.addView(mConfirmButton);
		mConfirmLayout.setVisibility(View.GONE);
		addView(mConfirmLayout);
		// With the button not clickable, touches on it reach the overlay's
		// ConfirmLayoutTouchListener.
		mConfirmButton.setClickable(false);
		mConfirmLayout.setOnTouchListener(new ConfirmLayoutTouchListener(this));
		try{
			if(AdManager.isCanHardWare && Build.VERSION.SDK_INT>=11){
				methodSetLayerType=mWebView.getClass().getMethod("setLayerType",int.class,Paint.class);
			}
		}catch (NoSuchMethodException tr) {
		}
		
	}

	public final void loadSdkInfo()
	{
		if (mWebView != null)
		{
			mWebView.loadSdkInfo();
		}
	}

	public final void loadSupportSensor()
	{
		if (mWebView != null)
		{
			mWebView.loadSupportSensor();
		}
	}
	
	@Override
	protected final void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		
	}

	public final void onShareClicked()
	{
		if (mWebView != null)
		{
			mWebView.onShareClicked();
		}
	}

	public final void openSensor()
	{
		if (mWebView != null)
		{
			mWebView.openSensor();
		}
	}

	public final void setAdDownloadTrack(String downloadTrack)
	{
		// A null track is ignored, so any earlier value on the web view stays.
		if (mWebView != null && downloadTrack != null)
		{
			mWebView.setmDownloadTrack(downloadTrack);
		}
	}

	public final void setAdLaunchListener(AdBannerLaunchListener listener)
	{
		if (mWebView != null)
		{
			mWebView.setAdBannerLaunchListener(listener);
		}
	}

	public final void setAdOnTouchListener(AdOnTouchListener listener)
	{
		// Only stored here; onAdTouchEvent calls it for touches inside the click area.
		mBannerTouchListener = listener;
	}

	public final void setAdTrackListener(AdBannerTrackListener listener)
	{
		// Kept here for onAdTouchEvent as well as handed to the web view.
		mBannerTrackListener = listener;
		if (mWebView != null)
		{
			mWebView.setAdBannerTrackListener(listener);
		}
	}

	public final void setAdWebOldSdkListener(AdWebOldSdkListener listener)
	{
		if (mWebView != null)
		{
			mWebView.setAdWebOldSdkListener(listener);
		}
	}

	public final void setAdWebViewLoadedListener(AdWebViewLoadedListener listener)
	{
		if (mWebView != null)
		{
			mWebView.setAdWebLoadedListener(listener);
		}
	}


	/**
	 * 设置html内容
	 * @param adMaterial 广告素材
	 * @param parentWidth 父级父节点的宽
	 * @param parentHeight 父级父节点的高
	 */
	public final void setContent(AdMaterial adMaterial, int parentWidth, int parentHeight,int clickWidth, int clickHeight, int clickLeft, int clickTop)
	{
		if(adMaterial!=null)
		{
			// If the width parses but the height does not, only dWidth changes; on any failure the
			// earlier values stay.
			try {
				dWidth = Integer.valueOf(adMaterial.getcWidth());
				dHeight = Integer.valueOf(adMaterial.getcHeight());
			} catch (NumberFormatException e) {
			}
		}
		// Must be stored before the content setters below, which reach setParams through
		// initWebView.
		this.parentWidth=parentWidth;
		this.parentHeight=parentHeight;
		mWebView.setIssupportMraid(adMaterial.isMraid());
		mWebView.setIsTransparent(adMaterial.isTrans());
		mWebView.setPlacementType(EnumUtil.PLACEMENT_TYPES.inline);
		// The type "ht5", in any letter case, selects the HTML5 path; every other type takes the
		// image path.
		if (adMaterial.getcType().equalsIgnoreCase("ht5"))
		{
			setContent_html5(adMaterial.getcHtmlData(),adMaterial.getcUrl());
		}
		else
		{
			setContent_image(adMaterial.getcHtmlData());
		}
		
		// The click area reaches the listener in the order left, top, width, height.
		mWebView.setOnTouchListener(new BannerClickAreaTouchListener(this, adMaterial,clickLeft, clickTop, clickWidth, clickHeight));
		
	}

	public final void setMdata(AdEntity adEntity)
	{
		if (mWebView != null)
		{
			mWebView.setmData(adEntity);
		}
	}

	public final void setOnActionListener(OnActionListener onActionListener)
	{
		if (mWebView != null)
		{
			mWebView.setOnActionListener(onActionListener);
		}
	}
	
	public final void startblow()
	{
		// An existing thread is reused; a new one with a RecordListener bound to this view is made
		// only after endblow or on first use.
		if (recordThread == null)
		{
			recordThread = new RecordThread(new RecordListener(this));
		}
		recordThread.startBlow();
	}
}
