/*
 * Full-screen dialog that plays an ad video through a MediaPlayer drawn on a SurfaceView, with a
 * close button in the top-right corner that starts hidden. onCreate sizes the window to the screen
 * minus the top inset, fits the surface to the video's aspect ratio, builds the player and starts
 * a five-second countdown timer. A surface callback object receives the holder events, and play()
 * then loads the material path and prepares it asynchronously. Pause and resume calls keep the
 * playback position in mSeek, and orientation changes resize the same views. Detaching from the
 * window stops the timer, releases the player and unhooks the surface callback.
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
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import gg.branoza.mobile.ycm.android.ads.base.AdCountdownTimer;
import gg.branoza.mobile.ycm.android.ads.base.AdMaterial;
import gg.branoza.mobile.ycm.android.ads.conListener.AdOnTouchListener;
import gg.branoza.mobile.ycm.android.ads.conListener.AdVideoLaunchListener;
import gg.branoza.mobile.ycm.android.ads.conListener.AdVideoTrackListener;
import gg.branoza.mobile.ycm.android.ads.util.LogUtil;
import gg.branoza.mobile.ycm.android.ads.util.Utils;

public class VideoDialog extends Dialog {
  Context mContext;
  private RelativeLayout mainLayout;
  private RelativeLayout mLayout;
  AdOnTouchListener mAdOnTouchListener;
  ImageView mCloseButton;
  private DisplayMetrics mDisplay;
  private int mScreenWidth;
  private int mScreenHeight;

  private SurfaceHolder.Callback callBack;
  private AdMaterial mAdMaterial;
  private SurfaceView surfaceView;
  MediaPlayer mediaPlayer;

  /**
   * Playback position in milliseconds, saved by parseVideo and restored by resumeVideo; zero means
   * start from the beginning, and onDetachedFromWindow resets it.
   */
  int mSeek = 0;
  private int layoutWidth;
  private int layoutHeight;
  AdVideoLaunchListener mAdVideoLaunchListener;
  
  private WindowManager.LayoutParams oldWinLayoutParam;
  /**
   * Close button minimum size in density-independent units; onCreate multiplies it by the
   * truncated screen density, so 50 at density 2.75 becomes 100 pixels.
   */
  private int mCloseButtonMinWidth = 50;
  private int mCloseButtonMinHeight = 50;
  
  private AdCountdownTimer countDowntimer ;
  AdVideoTrackListener mTrackListener;
  boolean isSendStart = false;
  /**
   * Starts unknown and is overwritten in onCreate with the configuration orientation constant, not
   * an angle in degrees.
   */
  int lastOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
  /**
   * Countdown length in seconds; onCreate turns it into 5000 ms with a 1000 ms tick.
   */
  int mNumber = 5;
  /**
   * Set true by parseVideo and false by resumeVideo, recording whether playback was paused on
   * request.
   */
  boolean isLP_Pause = false;

  private OrientationEventListener adOrientationEventListener;

  private SurfaceHolder surfaceHolder;

  public VideoDialog(Context context,AdMaterial materList) {
    super(context);
    mContext = context;
    mAdMaterial = materList;
    isLP_Pause = false;
  }
  
  /**
   * 禁止横竖屏检测类
   */
  private void disableOrientationListener(){
    if(adOrientationEventListener != null){
      adOrientationEventListener.disable();
    }
  }
  /**
   * 启动横竖屏检测类
   */
  private void enableOrientationListener(){
    // The listener is created once and reused, so repeated attach cycles only re-enable it.
    if(adOrientationEventListener == null){
      adOrientationEventListener = new VideoOrientationListener(this, mContext);
    }
    adOrientationEventListener.enable();
  }

  final void play(SurfaceHolder holder) {

    try {
      Uri uri = Uri.parse(mAdMaterial.getcPath());
      if (mediaPlayer == null)
        initMediaPlayer();
      // reset() returns the player to idle, which is required before setDataSource can be called
      // again on a player that initMediaPlayer already gave a source.
      mediaPlayer.reset();
      mediaPlayer.setDataSource(mContext, uri);
      mediaPlayer.setDisplay(holder);
      // Preparation finishes asynchronously; the VideoPreparedListener registered in
      // initMediaPlayer receives the result.
      mediaPlayer.prepareAsync();
    } catch (Exception e) {
      // Any failure is reported to the launch listener, which must already be set, and then the
      // dialog closes.
      LogUtil.addErrorLog("media play Error,error=" + e.getMessage());
      mAdVideoLaunchListener.videoFailedToPlay();
      dismiss();
    }
  }

  @Override
  public void dismiss() {
    // The launch listener hears videoFinish on every dismissal, including the failure paths in
    // play and initMediaPlayer.
    if (mAdVideoLaunchListener != null)
      mAdVideoLaunchListener.videoFinish();
    // Restores the window attributes captured in onCreate.
    if(oldWinLayoutParam != null)
      getWindow().setAttributes(oldWinLayoutParam);
    // Needs onCreate to have built mLayout; clearing it drops the surface and the close button.
    mLayout.removeAllViews();
    super.dismiss();
  }

  /**
   * Fits the video into the screen while keeping its aspect ratio: it starts from full width,
   * clamps the height to the screen, then shrinks whichever side overshoots. For a 640x360 video
   * on 1080x1920, hDest is 607 and the else branch gives a width of 607*640/360 = 1079, so
   * 1079x607. On 1920x1000, hDest is 1080, clamped to 1000, giving 1777x1000.
   */
  public void initLayout() {
    int w = 0, h = 0;
    if (mAdMaterial != null) {
      // Width and height arrive as decimal strings; a null or empty value leaves that dimension at
      // zero.
      if (mAdMaterial.getcWidth() != null && mAdMaterial.getcWidth().length() > 0) {
        w = Integer.valueOf(mAdMaterial.getcWidth());
      }
      if (mAdMaterial.getcHeight() != null && mAdMaterial.getcHeight().length() > 0) {
        h = Integer.valueOf(mAdMaterial.getcHeight());
      }
      int wDest = mScreenWidth;
      int hDest = mScreenWidth * h / w;
      if (wDest > mScreenWidth) {
        wDest = mScreenWidth;
      }
      if (hDest > mScreenHeight) {
        hDest = mScreenHeight;
      }
      layoutWidth = wDest;
      layoutHeight = hDest;
      if (wDest * h / w < hDest) {
        layoutHeight = wDest * h / w;
      } else {
        layoutWidth = hDest * w / h;
      }
    }
  }

  /**
   * Creates the player and wires the prepared, completion, buffering and error callbacks to helper
   * objects holding this dialog. It then starts the countdown, so onCreate must have created
   * countDowntimer first.
   */
  public void initMediaPlayer() {
    mediaPlayer = new MediaPlayer();

    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
    mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
    mediaPlayer.setOnBufferingUpdateListener(new VideoBufferingListener(this));
    mediaPlayer.setOnErrorListener(new VideoErrorListener(this));
    mediaPlayer.setScreenOnWhilePlaying(true);
    Uri uri = Uri.parse(mAdMaterial.getcPath());
    try {
      mediaPlayer.setDataSource(mContext, uri);
    } catch (Exception e) {
      LogUtil.addErrorLog("init mediaPlayer Error,error=" + e.getMessage());
      mAdVideoLaunchListener.videoFailedToPlay();
      dismiss();
    }
    // Starting the timer here ties the countdown to player creation, not to the moment the video
    // is prepared.
    countDowntimer.start();
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    enableOrientationListener();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before setContentView, since window features cannot be requested after content is
    // set.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    ColorDrawable d = new ColorDrawable(Color.BLACK);
    this.getWindow().setBackgroundDrawable(d);
    // Created only if absent; stopTimer nulls it, so a later onCreate builds a fresh one.
    if (countDowntimer == null) {
      countDowntimer = new VideoCountdownTimer(this,mNumber * 1000, 1000L);
    }    
    lastOrientation = mContext.getResources().getConfiguration().orientation;
    mDisplay = mContext.getResources().getDisplayMetrics();
    
    Rect rect = new Rect();  
    View decorView = this.getWindow().getDecorView();
    decorView.getWindowVisibleDisplayFrame(rect); 
    mScreenWidth = mDisplay.widthPixels;  
    // The height leaves out the visible frame's top offset, such as a status bar, so the dialog
    // fills the space below it.
    mScreenHeight = mDisplay.heightPixels - rect.top;
    
    mainLayout = new RelativeLayout(mContext);
    mainLayout.setLayoutParams(new ViewGroup.LayoutParams(mScreenWidth, mScreenHeight));
    
    int density = (int)mDisplay.density;
    mCloseButtonMinWidth *= density;
    mCloseButtonMinHeight *= density;
    
    this.getWindow().setLayout(mScreenWidth, mScreenHeight);
    setContentView(mainLayout);
    Window window = getWindow();
    WindowManager.LayoutParams winParams = window.getAttributes();
    oldWinLayoutParam = window.getAttributes();
    // A dim amount of zero keeps the area behind the dialog undimmed.
    winParams.dimAmount = 0.0f;
    window.setAttributes(winParams);

    mLayout = new RelativeLayout(mContext);
    mLayout.setLayoutParams(new RelativeLayout.LayoutParams(mScreenWidth, mScreenHeight));
    mainLayout.addView(mLayout);
    
    if (mContext instanceof Activity) {//此处判断 mContext 是否为 Activity 对象
      Activity a = (Activity) mContext;
      setOwnerActivity( a );
    }

    surfaceView = new SurfaceView(mContext);
    // initLayout must run before the surface's layout params are built, since it supplies
    // layoutWidth and layoutHeight.
    initLayout();
    RelativeLayout.LayoutParams surfaceLayoutParams = new RelativeLayout.LayoutParams(
        layoutWidth, layoutHeight);
    surfaceLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    surfaceView.setLayoutParams(surfaceLayoutParams);
    mLayout.addView(surfaceView);
    initMediaPlayer();
    surfaceHolder = surfaceView.getHolder();
    // Holder events go to VideoSurfaceCallback, which receives the surface holder used for
    // playback.
    callBack = new VideoSurfaceCallback(this);

    surfaceHolder.addCallback(callBack);
    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    surfaceView.setOnTouchListener(new VideoTouchListener(this));
    surfaceView.setBackgroundColor(Color.TRANSPARENT);

    mCloseButton = new ImageView(mContext);
    RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    mCloseButton.setLayoutParams(closeLayoutParams);
    Bitmap imgResource = Utils.loadAssetsBitmap(
     mContext, "ycm_mraid_close.png");
    mCloseButton.setImageBitmap(imgResource);

    mCloseButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
    mCloseButton.setMinimumHeight(mCloseButtonMinWidth);
    mCloseButton.setMinimumWidth(mCloseButtonMinHeight);
    mCloseButton.setBackgroundColor(Color.TRANSPARENT);

    mCloseButton.setOnClickListener(new VideoCloseClickListener(this));
    mLayout.addView(mCloseButton);
    // The close button starts hidden.
    mCloseButton.setVisibility(View.GONE);
  }

  @Override
  public void onDetachedFromWindow() {
    // Teardown order: stop orientation events and the timer, stop and release the player, then
    // unhook the surface callback so no holder event reaches a released player.
    disableOrientationListener();
    stopTimer();
    if (mediaPlayer != null) {
      if (mediaPlayer.isPlaying())
        mediaPlayer.stop();
      mediaPlayer.release();
    }
    if (surfaceView != null) {
      if (surfaceView != null) {
        if (callBack != null)
          surfaceHolder.removeCallback(callBack);
      }
      callBack = null;
      surfaceView = null;
      // Clears the saved position so a later showing starts from the beginning.
      mSeek = 0;
      
    }
    super.onDetachedFromWindow();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // 进行点击事件后的逻辑操作  
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Back counts as a user close for tracking, and then the default dialog handling runs.
      if (mTrackListener != null) {
        mTrackListener.onVideoCustomClose();
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Recomputes the screen size from the display metrics captured in onCreate and resizes both
   * layouts, the video surface and the window in place. Without an Activity context the top offset
   * stays zero. It does nothing until onCreate has built the views.
   */
  public void onOrientationChange(final int configOrientation) {
    if(mainLayout != null && mLayout != null && surfaceView != null){
      Rect rect = new Rect();  
      if (mContext instanceof Activity) {
        View decorView = ((Activity)mContext).getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(rect); 
      }
      mScreenWidth = mDisplay.widthPixels;  
      mScreenHeight = mDisplay.heightPixels - rect.top;
      mainLayout.getLayoutParams().width = mScreenWidth;
      mainLayout.getLayoutParams().height = mScreenHeight;
      mLayout.getLayoutParams().width = mScreenWidth;
      mLayout.getLayoutParams().height = mScreenHeight;
      
      initLayout();
      surfaceView.getLayoutParams().width = layoutWidth;
      surfaceView.getLayoutParams().height = layoutHeight;
      getWindow().setLayout(mScreenWidth, mScreenHeight);
    }
  }

  /**
   * Pauses the countdown without discarding it so resumeTimer can continue it; both calls do
   * nothing after stopTimer.
   */
  public void parseTimer(){
    if (countDowntimer != null) {
      LogUtil.addLog("fs parse");
      countDowntimer.pause();
    }
  }
  public void parseVideo() {
    isLP_Pause = true;
    try {
      if (mediaPlayer != null) {
        if (mediaPlayer.isPlaying()) {
          // Only a playing video saves its position, so a second pause keeps the first saved
          // position.
          mSeek = mediaPlayer.getCurrentPosition();
          LogUtil.addLog("暂停播放 mSeek ==  " + mSeek);
          mediaPlayer.pause();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void resumeTimer(){
    if (countDowntimer != null) {
      LogUtil.addLog("fs resume");
      countDowntimer.resume();
    }
  }
  public void resumeVideo() {
    isLP_Pause = false;
   if (mediaPlayer != null) {
      if (!mediaPlayer.isPlaying()) {
        // Playback starts before the seek, then jumps to the saved position when there is one.
        mediaPlayer.start();
        LogUtil.addLog("resumeVideo mSeek: "+mSeek);
        if (mSeek > 0)
          mediaPlayer.seekTo(mSeek);
      }
    }
   
  }
  public void setAdOnTouchListener(AdOnTouchListener listener) {
    mAdOnTouchListener = listener;
  }
  
  public void setAdTrackListener(AdVideoTrackListener listener) {
    mTrackListener = listener;
  }
  
  public void setAdVideoLaunchListener(AdVideoLaunchListener listener) {
    mAdVideoLaunchListener = listener;
  }
  /**
   * Cancels and drops the timer, so later pause, resume and stop calls do nothing.
   */
  public void stopTimer(){
    if (countDowntimer != null) {
      countDowntimer.cancel();
      countDowntimer = null;
    }
  }
}
