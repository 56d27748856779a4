/*
 * An Android WebView that hosts rich-media ad pages and lets their script expand the ad over the
 * activity content, play audio or video, open links and maps, and report state changes back to the
 * page. Public calls such as expand, close, resize, hide, show and the video and audio calls only
 * post numbered messages to the handler; the matching static helpers and Impl methods do the view
 * work. Layout changes go through the activity content frame, using fixed view ids: 100 for the
 * placeholder, 101 for the expansion layer and 102 for the video layer. After each change, a
 * fireChangeEvent script is run on the page, and updateAdState turns two stop flags into onAdStop
 * and onAdStart calls on the listener. One static player is shared by every instance.
 */
package gg.branoza.mobile.mriad.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import gg.branoza.mobile.mriad.controller.MobileController$Dimensions;
import gg.branoza.mobile.mriad.controller.MobileController$PlayerProperties;
import gg.branoza.mobile.mriad.controller.MobileController$Properties;
import gg.branoza.mobile.mriad.controller.MobileUtilityController;
import gg.branoza.mobile.mriad.util.MobilePlayer;
import gg.branoza.mobile.mriad.util.MobileRMUtils;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileUtilTool;

import java.io.InputStream;

public class MobileRMWebView
  extends WebView
{
  /**
   * Bundle keys shared by the message-posting methods and the methods that read the bundles back;
   * "expand_properties", "message" and the resize keys are written as literals instead.
   */
  public static final String ACTION_KEY = "action";
  public static final String DIMENSIONS = "expand_dimensions";
  public static final String EXPAND_URL = "expand_url";
  public static final String PLAYER_PROPERTIES = "player_properties";
  /**
   * Static, so a new player from any instance replaces the one before it.
   */
  private static MobilePlayer sharedPlayer;
  /**
   * Display density, set in initWebView and used to turn pixel sizes into the density-independent
   * sizes reported to the page.
   */
  float density;
  int defaultHeight;
  int defaultWidth;
  private boolean expandStop = false;
  private Handler handler;
  boolean interstitial;
  MobileUtilityController mobileUtilityController;
  private String mogoBridge;
  private String mraid;
  private WebChromeClient myWebChromeClient;
  private WebViewClient myWebViewClient;
  /**
   * Receives the ad lifecycle calls; every use checks it for null, so it may be absent or removed.
   */
  MobileRMWebView$MobileRmViewListener listener;
  /**
   * Together with adReady, this gates onAdSucceed in onRmAndAdRead.
   */
  private boolean pageFinished = false;
  private boolean adReady = false;
  private MobileController$Properties properties = null;
  /**
   * Position of this view in its original parent before expansion, so resetContents can put it
   * back in the same slot.
   */
  int originalIndex;
  /**
   * Layout size captured on the first attach, restored by restoreLayout; sizeSaved keeps later
   * attaches inside the expansion layer from overwriting it.
   */
  private int savedHeight;
  private int savedWidth;
  private boolean sizeSaved;
  String placementType;
  /**
   * Two separate stop reasons, for media playback and for expansion; the ad counts as stopped
   * while either is set.
   */
  private boolean playStop = false;
  MobileRMWebView$ViewState viewState = MobileRMWebView$ViewState.DEFAULT;

  public MobileRMWebView(Context context, MobileRMWebView$MobileRmViewListener listener, boolean interstitial)
  {
    super(context);
    this.placementType = "inline";
    this.interstitial = true;
    this.myWebViewClient = new MobileRMWebViewClient(this);
    this.myWebChromeClient = new MobileRMWebChromeClient(this);
    this.handler = new MobileRMHandler(this);
    this.interstitial = interstitial;
    setMogoRmListener(listener);
    initWebView();
  }

  public MobileRMWebView(Context context, boolean interstitial)
  {
    super(context);
    this.placementType = "inline";
    this.interstitial = true;
    this.myWebViewClient = new MobileRMWebViewClient(this);
    this.myWebChromeClient = new MobileRMWebChromeClient(this);
    this.handler = new MobileRMHandler(this);
    this.interstitial = interstitial;
    initWebView();
  }

  /**
   * Takes the web view out of its parent and shows it in a full-content overlay at the given pixel
   * offset and size. If the view has no parent, only the optional URL is loaded, and the state,
   * events and listener stay unchanged.
   */
  static void doExpand(MobileRMWebView view, Bundle bundle)
  {
    MobileController$Dimensions dimensions = (MobileController$Dimensions)bundle.getParcelable("expand_dimensions");
    String url = bundle.getString("expand_url");
    MobileController$Properties expandProperties = (MobileController$Properties)bundle.getParcelable("expand_properties");
    if (URLUtil.isValidUrl(url))
      view.loadUrl(url);
    FrameLayout contentLayout = (FrameLayout)view.getRootView().findViewById(android.R.id.content);
    ViewGroup parent = (ViewGroup)view.getParent();
    RelativeLayout expansionLayout;
    if (parent == null)
    {
      expansionLayout = null;
    }
    else
    {
      RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(dimensions.w, dimensions.h);
      int childCount = parent.getChildCount();
      int index;
      // find the position of this view inside its parent
      for (index = 0; index < childCount && parent.getChildAt(index) != view; index++) {}
      view.originalIndex = index;
      // keep the original place with a placeholder of the same size
      FrameLayout placeholder = new FrameLayout(view.getContext());
      placeholder.setId(100);
      parent.addView(placeholder, index, new ViewGroup.LayoutParams(view.getWidth(), view.getHeight()));
      parent.removeView(view);
      expansionLayout = new RelativeLayout(view.getContext());
      expansionLayout.setOnTouchListener(new ExpandedTouchListener(view));
      FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      expansionLayout.setId(101);
      // Padding rather than margins places the web view at dimensions.x and dimensions.y inside
      // the overlay, which fills the whole content frame.
      expansionLayout.setPadding(dimensions.x, dimensions.y, 0, 0);
      expansionLayout.addView(view, webViewParams);
      contentLayout.addView(expansionLayout, fillParams);
    }
    if (expansionLayout != null)
    {
      if (expandProperties.useBG)
        expansionLayout.setBackgroundColor(expandProperties.bgColor | ((int)(expandProperties.bgOpacity * 255.0F) << 24));
      if (!expandProperties.useCustomClose)
      {
        // The close image is looked up on the classpath first, then in the app assets; if neither
        // exists, no close button is added.
        InputStream closeImageStream = view.getClass().getResourceAsStream("/gg/branoza/mobile/assets/mg_rm_closeBtn.png");
        if (closeImageStream == null)
          closeImageStream = MobileUtilTool.openAssetStream(view.getContext(), "mg_rm_closeBtn.png");
        if (closeImageStream != null)
        {
          // The drawable is decoded before the stream is closed; errors on close are ignored.
          BitmapDrawable closeDrawable = new BitmapDrawable(closeImageStream);
          try
          {
            closeImageStream.close();
          }
          catch (Exception e)
          {
            // ignore
          }
          Button closeButton = new Button(view.getContext());
          closeButton.setOnClickListener(new CloseButtonListener(view));
          closeButton.setBackgroundDrawable(closeDrawable);
          Bitmap closeBitmap = closeDrawable.getBitmap();
          // The button takes the image's own pixel size and sits at the overlay's top right.
          RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeBitmap.getWidth(), closeBitmap.getHeight());
          closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
          closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
          expansionLayout.addView(closeButton, closeParams);
        }
      }
      // The page gets the size in density-independent units. For example, w = 600 at density 2.0
      // reports width 300.
      String script = "window.mogoview.fireChangeEvent({ state: 'expanded', size: { width: " + (int)(dimensions.w / view.density) + ", height: " + (int)(dimensions.h / view.density) + "} });";
      L.d("AdsMOGO SDK", "doExpand: injection: " + script);
      view.injectJavaScript(script);
      // Marks the expansion stop reason, which fires onAdStop if nothing was stopped before.
      view.updateAdState(true, true);
      if (view.listener != null)
        view.listener.onExpand();
      view.viewState = MobileRMWebView$ViewState.EXPANDED;
    }
  }

  /**
   * Clears one stop reason; mark is not used here, and the flag is always set to false.
   */
  static void clearAdStop(MobileRMWebView view, boolean mark, boolean isExpand)
  {
    view.updateAdState(false, isExpand);
  }

  static void notifyDefaultClose(MobileRMWebView view)
  {
    if (view.listener != null)
      view.listener.onDefaultClose();
  }

  /**
   * Releases any earlier shared player first, so at most one player made here stays live across
   * all instances.
   */
  private MobilePlayer createPlayer()
  {
    if (sharedPlayer != null)
      sharedPlayer.releasePlayer();
    sharedPlayer = new MobilePlayer(getContext());
    return sharedPlayer;
  }

  /**
   * Sets up the view before use. Density is read here, so it is known before any size is
   * converted.
   */
  private void initWebView()
  {
    setScrollContainer(false);
    setVerticalScrollBarEnabled(false);
    setHorizontalScrollBarEnabled(false);
    // A transparent background lets the host layout show through parts of the page that are not
    // painted.
    setBackgroundColor(Color.TRANSPARENT);
    DisplayMetrics displayMetrics = new DisplayMetrics();
    ((WindowManager)getContext().getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
    this.density = displayMetrics.density;
    this.mobileUtilityController = new MobileUtilityController(this, getContext());
    getSettings().setJavaScriptEnabled(true);
    getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    // The page's script reaches the utility controller under the name ADSMOGOSendControllerBridge.
    addJavascriptInterface(this.mobileUtilityController, "ADSMOGOSendControllerBridge");
    setWebViewClient(this.myWebViewClient);
    setWebChromeClient(this.myWebChromeClient);
  }

  /**
   * Puts back the size captured in onAttachedToWindow and makes the view visible. Without a
   * captured size, only the visibility and the layout request apply.
   */
  private void restoreLayout()
  {
    ViewGroup.LayoutParams layoutParams = getLayoutParams();
    if (this.sizeSaved)
    {
      layoutParams.height = this.savedHeight;
      layoutParams.width = this.savedWidth;
    }
    setVisibility(View.VISIBLE);
    requestLayout();
  }

  /**
   * Tells the listener, then reports the default state with defaultWidth and defaultHeight, and
   * restores the saved layout size. viewState is not changed here.
   */
  final void closeResized()
  {
    if (this.listener != null)
      this.listener.onResizeClose();
    String script = "window.mogoview.fireChangeEvent({ state: 'default', size: { width: " + this.defaultWidth + ", height: " + this.defaultHeight + "}});";
    L.d("AdsMOGO SDK", "closeResized: injection: " + script);
    injectJavaScript(script);
    restoreLayout();
  }

  public void close()
  {
    // Posts message 1001; the actual close work runs on the handler's thread.
    this.handler.sendEmptyMessage(1001);
  }

  @Override
  public void clearView()
  {
    // Any expanded or resized state is undone before the page is cleared, so the view is back in
    // its parent and at its saved size.
    if (this.viewState == MobileRMWebView$ViewState.EXPANDED)
      closeExpanded();
    else if (this.viewState == MobileRMWebView$ViewState.RESIZED)
      closeResized();
    invalidate();
    this.mobileUtilityController.deleteOldAds();
    this.mobileUtilityController.stopAllListeners();
    restoreLayout();
    super.clearView();
  }

  /**
   * Synchronized, so two closes cannot interleave the layout teardown. The view is returned to its
   * parent first, then the page is told it is back in the default state.
   */
  protected final synchronized void closeExpanded()
  {
    resetContents();
    String script = "window.mogoview.fireChangeEvent({ state: 'default', size: { width: " + this.defaultWidth + ", height: " + this.defaultHeight + "}});";
    L.d("AdsMOGO SDK", "closeExpanded: injection: " + script);
    injectJavaScript(script);
    this.viewState = MobileRMWebView$ViewState.DEFAULT;
    this.handler.sendEmptyMessage(1005);
    setVisibility(View.VISIBLE);
  }

  /**
   * Packs the arguments under the keys that doExpand reads and posts message 1004, so the layout
   * work happens in handler order.
   */
  public void expand(MobileController$Dimensions dimensions, String url, MobileController$Properties expandProperties)
  {
    Message message = this.handler.obtainMessage(1004);
    Bundle bundle = new Bundle();
    bundle.putParcelable("expand_dimensions", dimensions);
    bundle.putString("expand_url", url);
    bundle.putParcelable("expand_properties", expandProperties);
    message.setData(bundle);
    this.handler.sendMessage(message);
  }

  public String getMOGO_BRIDGE()
  {
    return this.mogoBridge;
  }

  public String getMRAID()
  {
    return this.mraid;
  }

  /**
   * Reports the current size in density-independent units. For example, 320 by 100 pixels at
   * density 2.0 gives { width: 160, height: 50}.
   */
  public String getSize()
  {
    return "{ width: " + (int)(getWidth() / this.density) + ", height: " + (int)(getHeight() / this.density) + "}";
  }

  public String getState()
  {
    // The enum name, lowercased; for example, EXPANDED gives "expanded".
    return this.viewState.toString().toLowerCase();
  }

  public boolean getUseCustomClose()
  {
    // False until sendProperties has supplied properties.
    boolean useCustomClose = false;
    if (this.properties != null)
      useCustomClose = this.properties.useCustomClose;
    return useCustomClose;
  }

  public void hide()
  {
    this.handler.sendEmptyMessage(1002);
  }

  public void hideVideo()
  {
    Message message = this.handler.obtainMessage(1010);
    this.handler.sendMessage(message);
  }

  /**
   * Clears the playback stop reason before hiding the layer with id 102, so the listener may get
   * onAdStart even if no video layer exists.
   */
  public void hideVideoImpl()
  {
    RelativeLayout videoLayout = (RelativeLayout)getRootView().findViewById(102);
    updateAdState(false, false);
    if (videoLayout != null)
      videoLayout.setVisibility(View.GONE);
  }

  /**
   * Runs the script in the loaded page through a javascript: URL. A null script is ignored, and
   * exceptions from loadUrl are printed rather than thrown.
   */
  public void injectJavaScript(String script)
  {
    L.d("AdsMOGO SDK", "RMWebView injectJavaScript:" + script);
    if (script != null)
    {
      try
      {
        loadUrl("javascript:" + script);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  public boolean isExpanded()
  {
    return this.viewState == MobileRMWebView$ViewState.EXPANDED;
  }

  /**
   * Sets one of the two stop flags and reports only transitions of the combined state. For
   * example, if both flags are set and the play flag is cleared, the ad is still stopped and
   * nothing fires. Clearing the expand flag as well then fires onAdStart.
   */
  final void updateAdState(boolean mark, boolean isExpand)
  {
    L.d("AdsMOGO SDK", "mark:" + mark + " isExpand:" + isExpand + ",beforeState playStop:" + this.playStop + " expandStop:" + this.expandStop);
    // whether the ad was stopped before this update
    int wasStopped;
    if ((!this.playStop) && (!this.expandStop))
      wasStopped = 0;
    else
      wasStopped = 1;
    if (isExpand)
      this.expandStop = mark;
    else
      this.playStop = mark;
    if ((!this.playStop) && (!this.expandStop))
    {
      if ((wasStopped != 0) && (this.listener != null))
      {
        L.d("AdsMOGO SDK", "RM onAdStart");
        this.listener.onAdStart();
      }
    }
    else if ((wasStopped == 0) && (this.listener != null))
    {
      L.d("AdsMOGO SDK", "RM onAdStop");
      this.listener.onAdStop();
    }
    L.d("AdsMOGO SDK", "newState playStop:" + this.playStop + " expandStop:" + this.expandStop);
  }

  @Override
  protected void onAttachedToWindow()
  {
    // Only the first attach records the size; later attaches, such as inside the expansion layer,
    // would record the expanded size instead.
    if (!this.sizeSaved)
    {
      ViewGroup.LayoutParams layoutParams = getLayoutParams();
      this.savedHeight = layoutParams.height;
      this.savedWidth = layoutParams.width;
      this.sizeSaved = true;
    }
    super.onAttachedToWindow();
  }

  /**
   * Runs the hidden-state event on the page; no layout is changed.
   */
  public void onCloseFull()
  {
    String script = "window.mogoview.fireChangeEvent({ state: 'hidden' });";
    L.d("AdsMOGO SDK", "closeExpanded: injection: " + script);
    injectJavaScript(script);
  }

  @Override
  protected void onDetachedFromWindow()
  {
    // The controller's listeners are stopped whenever the view leaves the window, not only in
    // clearView.
    this.mobileUtilityController.stopAllListeners();
    super.onDetachedFromWindow();
  }

  /**
   * Success needs both the page-finished signal and the ad-ready signal, in either order. Only
   * adReady is reset after firing, so each later ready signal fires onAdSucceed again. With no
   * listener, both flags stay set until a later call.
   */
  public void onRmAndAdRead(boolean isPageFinished)
  {
    L.i("AdsMOGO SDK", "RM onRmAndAdRead isOnWebViewPageFinished\uff1a" + isPageFinished);
    if (isPageFinished)
      this.pageFinished = true;
    else
      this.adReady = true;
    if ((this.pageFinished) && (this.adReady) && (this.listener != null))
    {
      this.listener.onAdSucceed();
      this.adReady = false;
    }
  }

  public void onShowFull()
  {
    if (this.mobileUtilityController != null)
      this.mobileUtilityController.onShowFull();
  }

  /**
   * Hands the URL to any activity that handles ACTION_VIEW; any failure is reported back through
   * raiseError with action "open".
   */
  public void open(String url, boolean firstFlag, boolean secondFlag, boolean thirdFlag)
  {
    try
    {
      Intent intent = new Intent();
      intent.setAction("android.intent.action.VIEW");
      intent.setData(Uri.parse(url));
      getContext().startActivity(intent);
    }
    catch (Exception e)
    {
      L.e("AdsMOGO SDK", "open err:" + e);
      raiseError("Invalid url", "open");
    }
  }

  /**
   * The trimmed URL is converted first. Only ActivityNotFoundException is caught, and it is
   * printed without reaching the page.
   */
  public void openMap(String url, boolean flag)
  {
    L.d("AdsMOGO SDK", "Opening Map Url " + url);
    String mapUrl = MobileRMUtils.convert(url.trim());
    try
    {
      Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(mapUrl));
      // NEW_TASK allows the start even when the view's context is not an activity.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      getContext().startActivity(intent);
      return;
    }
    catch (ActivityNotFoundException e)
    {
      e.printStackTrace();
    }
  }

  public void pauseVideo()
  {
    Message message = this.handler.obtainMessage(1011);
    this.handler.sendMessage(message);
  }

  public void pauseVideoImpl()
  {
    if (sharedPlayer != null)
      sharedPlayer.pause();
  }

  /**
   * The arguments go into the player properties with the first value forced to false and the third
   * and fourth flags in swapped order, then are posted as message 1008.
   */
  public void playAudio(String url, boolean firstFlag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag, String firstValue, String secondValue)
  {
    MobileController$PlayerProperties playerProperties = new MobileController$PlayerProperties();
    playerProperties.setProperties(false, firstFlag, secondFlag, fourthFlag, thirdFlag, firstValue, secondValue);
    Bundle bundle = new Bundle();
    bundle.putString("action", MobileRMWebView$ACTION.PLAY_AUDIO.toString());
    bundle.putString("expand_url", url);
    bundle.putParcelable("player_properties", playerProperties);
    Message message = this.handler.obtainMessage(1008);
    message.setData(bundle);
    this.handler.sendMessage(message);
  }

  public void playAudioImpl(Bundle bundle)
  {
    MobileController$PlayerProperties playerProperties = (MobileController$PlayerProperties)bundle.getParcelable("player_properties");
    String url = bundle.getString("expand_url");
    // createPlayer releases any player already running before this one starts.
    MobilePlayer player = createPlayer();
    player.setPlayData(playerProperties, url);
    // A 1 by 1 pixel size attaches the player to the parent without taking visible space.
    player.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
    ((ViewGroup)getParent()).addView(player);
    player.playAudio();
  }

  /**
   * Message 1007 is posted only when dimensions are given, since playVideoImpl needs them for size
   * and placement. Otherwise the call does nothing.
   */
  public void playVideo(String url, boolean firstFlag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag, MobileController$Dimensions dimensions, String firstValue, String secondValue)
  {
    Message message = this.handler.obtainMessage(1007);
    MobileController$PlayerProperties playerProperties = new MobileController$PlayerProperties();
    // Here the fourth value is forced to false, unlike playAudio, which forces the first.
    playerProperties.setProperties(firstFlag, secondFlag, thirdFlag, false, fourthFlag, firstValue, secondValue);
    Bundle bundle = new Bundle();
    bundle.putString("expand_url", url);
    bundle.putString("action", MobileRMWebView$ACTION.PLAY_VIDEO.toString());
    bundle.putParcelable("player_properties", playerProperties);
    if (dimensions != null)
      bundle.putParcelable("expand_dimensions", dimensions);
    L.d("AdsMOGO SDK", "properties.isFullScreen():" + playerProperties.isFullScreen());
    if (dimensions != null)
    {
      message.setData(bundle);
      this.handler.sendMessage(message);
    }
  }

  /**
   * Builds a video layer with id 102 over the activity content, with the player at dimensions.x
   * and dimensions.y and of size w by h. Playback starts and the ad is marked stopped only if the
   * content frame is found.
   */
  public void playVideoImpl(Bundle bundle)
  {
    MobileController$PlayerProperties playerProperties = (MobileController$PlayerProperties)bundle.getParcelable("player_properties");
    MobileController$Dimensions dimensions = (MobileController$Dimensions)bundle.getParcelable("expand_dimensions");
    String url = bundle.getString("expand_url");
    MobilePlayer player = createPlayer();
    FrameLayout playerFrame = new FrameLayout(getContext());
    player.setPlayData(playerProperties, url);
    FrameLayout.LayoutParams playerParams = new FrameLayout.LayoutParams(dimensions.w, dimensions.h);
    player.setLayoutParams(playerParams);
    playerFrame.setLayoutParams(playerParams);
    playerFrame.addView(player);
    playerFrame.setOnTouchListener(new VideoTouchListener(this));
    RelativeLayout videoLayout = new RelativeLayout(getContext());
    videoLayout.setId(102);
    videoLayout.setPadding(dimensions.x, dimensions.y, 0, 0);
    FrameLayout contentLayout = (FrameLayout)getRootView().findViewById(android.R.id.content);
    if (contentLayout != null)
    {
      // an earlier video's layer goes, or hiding would find it instead of this one
      View oldVideoLayout = contentLayout.findViewById(102);
      if (oldVideoLayout != null)
        contentLayout.removeView(oldVideoLayout);
      contentLayout.addView(videoLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
      videoLayout.addView(playerFrame);
      player.setListener(new VideoPlayerListener(this));
      player.playVideo();
      updateAdState(true, false);
    }
  }

  /**
   * Posts message 1009 with the error text and the name of the failing action.
   */
  public void raiseError(String errorMessage, String action)
  {
    Message message = this.handler.obtainMessage(1009);
    Bundle bundle = new Bundle();
    bundle.putString("message", errorMessage);
    bundle.putString("action", action);
    message.setData(bundle);
    this.handler.sendMessage(message);
  }

  public void removeMogoRmListener()
  {
    this.listener = null;
  }

  /**
   * Undoes expansion and any video layer. The view is taken out of the expansion layer before that
   * layer is removed, then inserted at originalIndex in place of the placeholder. Each step checks
   * for its view, so calling this without a prior expansion only restores the layout.
   */
  public void resetContents()
  {
    FrameLayout contentLayout = (FrameLayout)getRootView().findViewById(android.R.id.content);
    FrameLayout placeholder = (FrameLayout)getRootView().findViewById(100);
    RelativeLayout expansionLayout = (RelativeLayout)getRootView().findViewById(101);
    RelativeLayout videoLayout = (RelativeLayout)getRootView().findViewById(102);
    if (expansionLayout != null)
    {
      expansionLayout.removeView(this);
      contentLayout.removeView(expansionLayout);
    }
    if (videoLayout != null)
      contentLayout.removeView(videoLayout);
    restoreLayout();
    if (placeholder != null)
    {
      ViewGroup parent = (ViewGroup)placeholder.getParent();
      if (parent != null)
      {
        // Inserting at originalIndex pushes the placeholder one place on, and removing it leaves
        // the siblings in their original order.
        parent.addView(this, this.originalIndex);
        parent.removeView(placeholder);
        parent.invalidate();
      }
    }
  }

  /**
   * Posts message 1000 carrying the requested width and height.
   */
  public void resize(int width, int height)
  {
    Message message = this.handler.obtainMessage(1000);
    Bundle bundle = new Bundle();
    bundle.putInt("resize_width", width);
    bundle.putInt("resize_height", height);
    message.setData(bundle);
    this.handler.sendMessage(message);
  }

  /**
   * Stored for getUseCustomClose; doExpand reads its own properties from the expand bundle
   * instead.
   */
  public void sendProperties(MobileController$Properties properties)
  {
    this.properties = properties;
  }

  public void setMOGO_BRIDGE(String mogoBridge)
  {
    this.mogoBridge = mogoBridge;
  }

  public void setMRAID(String mraid)
  {
    this.mraid = mraid;
  }

  public void setMaxSize(int maxWidth, int maxHeight)
  {
    this.mobileUtilityController.setMaxSize(maxWidth, maxHeight);
  }

  public void setMogoRmListener(MobileRMWebView$MobileRmViewListener listener)
  {
    this.listener = listener;
  }

  public void setPlacementType(String placementType)
  {
    this.placementType = placementType;
  }

  public void show()
  {
    this.handler.sendEmptyMessage(1003);
  }

  public void showVideo()
  {
    Message message = this.handler.obtainMessage(1012);
    this.handler.sendMessage(message);
  }

  /**
   * Shows the video layer again and marks playback as stopping the ad, but only while a shared
   * player exists and a layer with id 102 is found.
   */
  public void showVideoImpl()
  {
    if (sharedPlayer != null)
    {
      RelativeLayout videoLayout = (RelativeLayout)getRootView().findViewById(102);
      if (videoLayout != null)
      {
        videoLayout.setVisibility(View.VISIBLE);
        updateAdState(true, false);
      }
    }
  }
}
