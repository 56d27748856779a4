/*
 * Runs a Dialog that fills the window and plays a video from a URL on a SurfaceView. The video
 * sits in a 4:3 box centered on black, with a "buffering" text view over it and a close button at
 * the top right. onCreate measures the display minus the visible frame's top offset, sizes the
 * layouts through initLayout, creates the MediaPlayer and registers a surface callback. Player,
 * surface, orientation and click events go to helper listener objects that each hold this dialog.
 * play binds a surface holder and prepares asynchronously. Attaching enables orientation tracking;
 * onOrientationChange resizes the layouts and the window. Detaching stops and releases the player
 * and unregisters the surface callback, and dismiss restores the window attributes saved in
 * onCreate.
 */
package gg.branoza.mobile.ycm.android.ads.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gg.branoza.mobile.util.MobileUtilTool;
import gg.branoza.mobile.ycm.android.ads.util.LogUtil;
import gg.branoza.mobile.ycm.android.ads.util.Utils;

import java.io.IOException;
import java.io.InputStream;

public class AdVideoDialogPlayer extends Dialog
{
	
	MediaPlayer mediaPlayer;// 定义MediaPlayer对象
	TextView cacheView;
	Context mContext;
	private DisplayMetrics mDisplay;
	private RelativeLayout mLayout;
	
	/**
	 * Playback position in milliseconds saved by parseVideo when pausing; reset to 0 on detach.
	 */
	int mSeek=0;
	
	private RelativeLayout mainLayout;

	/**
	 * Scaled in onCreate by the display density truncated to an integer, so density 2.75 gives 2
	 * and 100 pixels.
	 */
	private int mCloseButtonMinWidth = 50;
	private int mCloseButtonMinHeight = 50;
	private int mScreenHeight;
	private int mScreenWidth;

	private String mUrl;
	private int layoutWidth;// 宽
	private int layoutHeight;// 高
	/**
	 * Orientation from the configuration, recorded in onCreate.
	 */
	int lastOrientation=-1;
	
	private OrientationEventListener adOrientationEventListener;
	
	private void disableOrientationListener(){
		// Disabling keeps the instance, so enableOrientationListener can enable it again later.
		if(adOrientationEventListener!=null){
			adOrientationEventListener.disable();
		}
	}
	
	private void enableOrientationListener(){
		if(adOrientationEventListener==null){
			// Created once, on first attach, bound to this dialog.
			adOrientationEventListener=new OrientationListener(this, mContext);
		}
		adOrientationEventListener.enable();
	}
	
	
	private SurfaceView surfaceView;// 定义SurfaceView组件
	private SurfaceHolder surfaceHolder;// 定义SurfaceHolder对象
	private SurfaceHolder.Callback callBack;
	
	
	public AdVideoDialogPlayer(Context paramContext,String url)
	{
		super(paramContext);
		mContext=paramContext;
		mUrl=url;
	}
	
	
	
	/**
	 * reset returns the player to its idle state, so the data source and display must be set again
	 * before prepareAsync. Preparation finishes later in PreparedListener. Any exception logs and
	 * closes the dialog.
	 */
	final void play(SurfaceHolder holder) {
		try {
			Uri uri=Uri.parse(mUrl);
			if(mediaPlayer==null){
				initMediaPlayer();
			}
			mediaPlayer.reset();
			mediaPlayer.setDataSource(mContext, uri);// 设置视频路径
			mediaPlayer.setDisplay(holder);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			LogUtil.addErrorLog("media play Error,error="+e.getMessage());
			dismiss();
		}
	}
	
	private WindowManager.LayoutParams oldWinLayoutParam;

	/**
	 * 关闭Dialog时恢复窗口属性并移除视图
	 */
	@Override
	public void dismiss(){
		// Restores the attributes captured in onCreate before the views are cleared and the dialog
		// closes.
		if(oldWinLayoutParam!=null){
			getWindow().setAttributes(oldWinLayoutParam);
		}
		mLayout.removeAllViews();
		super.dismiss();
	}
	
	public void initLayout()
	{
		// Fits a 4:3 box inside mScreenWidth by mScreenHeight. Example: 1920 by 1005 clamps
		// vHeight from 1440 to 1005; 1440 is not below 1005, so the width becomes 1005*4/3 = 1340.
		int vWidth = mScreenWidth;
		int vHeight = mScreenWidth*3/4;
		if (vWidth > mScreenWidth)
		{
			vWidth = mScreenWidth;
		}
		if (vHeight > mScreenHeight)
		{
			vHeight = mScreenHeight;
		}
		layoutWidth = vWidth;
		layoutHeight = vHeight;
		if ((vWidth*3/4) < vHeight)
		{
			layoutHeight = vWidth*3/4;
		}
		else
		{
			layoutWidth = (vHeight<<2)/3;
		}
	}

	/**
	 * 初始化视频播放器
	 */
	public void initMediaPlayer(){
		// Each listener wraps this dialog so its callbacks can act on it.
		mediaPlayer = new MediaPlayer();// 创建MediaPlayer对象
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(new PreparedListener(this));// 注册一个监听器
		mediaPlayer.setOnCompletionListener(new CompletionListener(this));// 注册播放完毕监听
		mediaPlayer.setOnBufferingUpdateListener(new BufferingListener(this));// 注册视频缓冲变化监听
		mediaPlayer.setOnErrorListener(new ErrorListener(this));// 注册监听播放过程中的错误信息
		mediaPlayer.setScreenOnWhilePlaying(true);// 播放时保持屏幕常亮
	
		
		Uri uri=Uri.parse(mUrl);
		try {
			// A failing data source logs and closes the dialog.
			mediaPlayer.setDataSource(mContext, uri);
		} catch (Exception e) {
			LogUtil.addErrorLog("init AdVideoDialogPlayer Error,error="+e.getMessage());
			dismiss();
		}  
	}

	@Override
	public void onAttachedToWindow(){
		super.onAttachedToWindow();
		enableOrientationListener();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ColorDrawable dw = new ColorDrawable(Color.BLACK);
		getWindow().setBackgroundDrawable(dw);
		lastOrientation=mContext.getResources().getConfiguration().orientation;
		
		mDisplay = mContext.getResources().getDisplayMetrics();
		
		Rect rect = new Rect();
		// The visible frame's top offset is subtracted from the display height below, so a bar at
		// the top reduces the usable height.
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
	
		mScreenWidth = mDisplay.widthPixels;
		mScreenHeight = mDisplay.heightPixels-rect.top;

		int density = (int) mDisplay.density;
		mCloseButtonMinWidth = mCloseButtonMinWidth * density;
		mCloseButtonMinHeight = density * mCloseButtonMinHeight;

		
		mainLayout=new RelativeLayout(mContext);
		mainLayout.setLayoutParams(new ViewGroup.LayoutParams(mScreenWidth, mScreenHeight));
		mainLayout.setBackgroundColor(Color.BLACK);
		getWindow().setLayout(mScreenWidth, mScreenHeight);// 设置窗体大小
		setContentView(mainLayout);
		Window dialogWindow =getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		oldWinLayoutParam = dialogWindow.getAttributes();
		// A dim amount of 0 keeps whatever is behind the dialog from being darkened.
		lp.dimAmount =0.0f;
		dialogWindow.setAttributes(lp);
		
		mLayout = new RelativeLayout(mContext);
		mLayout.setLayoutParams(new RelativeLayout.LayoutParams(mScreenWidth, mScreenHeight));
		mainLayout.addView(mLayout);

		if (mContext instanceof Activity)
		{
			setOwnerActivity((Activity) mContext);
		}
		surfaceView = new SurfaceView(mContext);// 创建SurfaceView对象
		// Needs mScreenWidth and mScreenHeight from above to compute the 4:3 box.
		initLayout();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		surfaceView.setLayoutParams(layoutParams);
		
		cacheView=new TextView(mContext);
		cacheView.setVisibility(View.VISIBLE);
		// Shares the surface view's params object, so the text covers exactly the video box; it is
		// added after the surface and draws over it.
		cacheView.setLayoutParams(layoutParams);
		cacheView.setGravity(Gravity.CENTER);
		cacheView.setText("正在缓冲...");
		cacheView.setTextSize(20);
		cacheView.setBackgroundColor(Color.BLACK);
		cacheView.setTextColor(Color.WHITE);
		
		mLayout.addView(surfaceView);
		mLayout.addView(cacheView);
		initMediaPlayer();
		surfaceHolder = surfaceView.getHolder();// 获得SurfaceHolder对象
		callBack=new SurfaceCallback(this);
		surfaceHolder.addCallback(callBack);// 注册一个回调函数
		// Older Android versions require this type for a surface that MediaPlayer draws into.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// 设置类型
		surfaceView.setBackgroundColor(Color.TRANSPARENT);
		
		
		ImageView closeBtn = new ImageView(mContext);
		RelativeLayout.LayoutParams lvlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT ,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lvlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lvlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		closeBtn.setLayoutParams(lvlayoutParams);
		Bitmap bmp=Utils.loadAssetsBitmap(mContext, "ycm_mraid_close.png");
		if(bmp==null){
			InputStream stream=MobileUtilTool.openAssetStream(mContext, "ycm_mraid_close.png");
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
		closeBtn.setImageBitmap(bmp);
		closeBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
		closeBtn.setMinimumHeight(mCloseButtonMinWidth);
		closeBtn.setMinimumWidth(mCloseButtonMinHeight);
		closeBtn.setBackgroundColor(Color.TRANSPARENT);
		closeBtn.setOnClickListener(new CloseClickListener(this));
		mLayout.addView(closeBtn);
	}

	@Override
	public void onDetachedFromWindow(){
		// Turns off orientation events, stops and releases the player, unregisters the surface
		// callback and clears the references so onOrientationChange returns early afterwards.
		disableOrientationListener();
		if(mediaPlayer!=null){
			if(mediaPlayer.isPlaying()){
				mediaPlayer.stop();
			}
			mediaPlayer.release();
		}
		if(surfaceView!=null){
			if(surfaceView!=null&&callBack!=null){
				surfaceHolder.removeCallback(callBack);
			}
			callBack=null;
			surfaceView=null;
			mSeek=0;
		}
		super.onDetachedFromWindow();
	}
	
	
	public void onOrientationChange(int orientation){
		// Returns early before onCreate has built the views or after detach has cleared
		// surfaceView.
		if (mainLayout==null || mLayout == null || surfaceView==null) {
			return;
		}
		Rect rect = new Rect();
		// The frame offset is only read when the context is an Activity; otherwise rect.top stays
		// 0 and the full display height is used.
		if (mContext instanceof Activity)
		{
			Activity activity =((Activity)mContext);
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		}
		mScreenWidth = mDisplay.widthPixels;
		mScreenHeight = mDisplay.heightPixels - rect.top;
		// The existing params are changed in place; the text view shares the surface view's
		// params, so it is resized along with the video.
		mainLayout.getLayoutParams().width = mScreenWidth;
		mainLayout.getLayoutParams().height = mScreenHeight;
		mLayout.getLayoutParams().width = mScreenWidth;
		mLayout.getLayoutParams().height = mScreenHeight;
		
		initLayout();
		surfaceView.getLayoutParams().width = layoutWidth;
		surfaceView.getLayoutParams().height = layoutHeight;
		
		getWindow().setLayout(mScreenWidth, mScreenHeight);// 设置窗体大小
	}

	public void parseVideo()
	{
		if(mediaPlayer!=null){
		    if(mediaPlayer.isPlaying()){
		    	// Pauses only while playing, saving the position in mSeek first.
		    	mSeek=mediaPlayer.getCurrentPosition();
		    	mediaPlayer.pause();// 暂停
		    }
		}
	}
	public void resumeVideo()
	{
		if(mediaPlayer!=null){
			// Restarts from the player's current position; mSeek is not applied here.
			if(!mediaPlayer.isPlaying()){
				mediaPlayer.start();// 开始播放
			}
		}
	}	
}
