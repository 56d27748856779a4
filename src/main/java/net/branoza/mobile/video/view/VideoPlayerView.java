/*
 * A video area that either plays a web-embedded player or shows a cover image that opens the video
 * in another app, depending on the source given to setVideoContentInfo. The constructor sizes the
 * WebView from the shorter screen side. changeFullScreen toggles a landscape full-screen mode by
 * resizing that WebView, changing window flags and hiding a top view. The hosting context must be
 * an Activity, setTopView must be called before any fullscreen toggle, and release detaches and
 * destroys the WebView.
 */
package net.branoza.mobile.video.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import net.branoza.mobile.R;
import net.branoza.mobile.util.Utils;
import net.branoza.mobile.video.domain.VideoContentInfo;

public class VideoPlayerView extends FrameLayout {

    /**
     * Compared with mFrom in goPlay; any other value leaves the visibility of all views unchanged
     * and loads nothing.
     */
    public static int FROM_YOUKU = 1;

    public static int FROM_BILIBILI = 2;

    @BindView(R.id.btn_fullscreen)
    ImageButton mFullScreenButton;

    @BindView(R.id.btn_fullscreen_org)
    Button mOrgFullScreenButton;

    @BindView(R.id.wv_video)
    WebView mVideoWebView;

    @BindView(R.id.iv_video)
    ImageView mImageView;

    @BindView(R.id.view_play_icon)
    ImageView mPlayIconView;

    VideoContentInfo mVideoinfo;

    int mFrom;

    Activity mActivity;

    /**
     * Flipped at the end of every changeFullScreen call, so it always matches the mode just
     * applied.
     */
    boolean mIsFullScreen;

    View mTopView;

    /**
     * Measured once in the constructor, so later rotations do not change it.
     */
    private int mScreenDefaultWidth;

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_video_player, this);
        // The cast throws ClassCastException if the view is inflated with a context that is not an
        // Activity.
        mActivity = (Activity) context;
        ButterKnife.bind(this);
        mScreenDefaultWidth = getScreenWidth(mActivity);
        Utils.setVideoWebSettings(mVideoWebView);
        // Player height keeps a 48:86 ratio to the screen width
        ViewGroup.LayoutParams lp = mVideoWebView.getLayoutParams();
        // Integer division, for example a 1080 shorter side gives 1080 * 48 / 86 = 602 pixels.
        lp.height = mScreenDefaultWidth * 48 / 86;
        mVideoWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Both fullscreen buttons are set visible only once a page has finished loading.
                mFullScreenButton.setVisibility(View.VISIBLE);
                mOrgFullScreenButton.setVisibility(View.VISIBLE);
            }
        });
    }

    public WebView getVideoWebView() {
        return mVideoWebView;
    }

    public void setTopView(View topView) {
        mTopView = topView;
    }

    @OnClick({R.id.iv_video, R.id.btn_fullscreen_org, R.id.btn_fullscreen})
    public void onClick(View v) {
        // The cover image opens vurl through ACTION_VIEW, and every other bound id toggles full
        // screen.
        if (v.getId() == R.id.iv_video) {
            Uri uri = Uri.parse(mVideoinfo.vurl);
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else {
            changeFullScreen();
        }
    }

    private void changeFullScreen() {
        // Landscape is requested on every call; when leaving full screen, the portrait request
        // below overrides it.
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mTopView.setVisibility(GONE);
        Window window = mActivity.getWindow();


        if (!mIsFullScreen) {
            ViewGroup.LayoutParams lp = mVideoWebView.getLayoutParams();
            // In landscape the shorter side is the screen height, so the player fills the screen
            // vertically.
            lp.height = mScreenDefaultWidth;
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ViewGroup.LayoutParams lp = mVideoWebView.getLayoutParams();
            lp.height = mScreenDefaultWidth * 48 / 86;
            WindowManager.LayoutParams attrs = window.getAttributes();
            // The full-screen bit is masked out of the window attributes, then the no-limits
            // layout flag is also cleared.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(attrs);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            mTopView.setVisibility(VISIBLE);
        }
        mIsFullScreen = !mIsFullScreen;


    }

    private static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Taking the minimum gives the portrait width whether the screen is currently portrait or
        // landscape.
        return Math.min(dm.heightPixels, dm.widthPixels);
    }

    /**
     * Returns whether it actually left full screen, so a caller knows if the event was used.
     */
    public boolean exitFullScreen() {
        if (!mIsFullScreen)
            return false;
        changeFullScreen();
        return true;
    }


    public void setVideoContentInfo(int from, VideoContentInfo info) {
        mVideoinfo = info;
        mFrom = from;
        goPlay();
    }

    /**
     * Only one of the two modes is visible at a time: the web player, or the cover image with its
     * play icon.
     */
    private void goPlay() {
        if (mFrom == FROM_YOUKU) {
            mImageView.setVisibility(View.GONE);
            mPlayIconView.setVisibility(GONE);
            mVideoWebView.setVisibility(View.VISIBLE);
            // keyid is appended to the embed path without any encoding.
            mVideoWebView.loadUrl("http://player.youku.com/embed/" + mVideoinfo.keyid);
        } else if (mFrom == FROM_BILIBILI) {
            mImageView.setVisibility(View.VISIBLE);
            mPlayIconView.setVisibility(VISIBLE);
            mVideoWebView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mVideoinfo.purl)) {
                // substring(1) drops the first character of purl, so "/a.jpg" becomes "a.jpg" and
                // the slashes do not double.
                String url = "http://www.tabsite.example/" + mVideoinfo.purl.substring(1, mVideoinfo.purl.length());
                Glide.with(mActivity).load(url).into(mImageView);
            }
        }

    }

    /**
     * The WebView is removed from its parent before destroy; getVideoWebView still returns the
     * destroyed instance afterwards.
     */
    public void release() {
        if (mVideoWebView != null) {
            mVideoWebView.removeAllViews();
            ((ViewGroup) mVideoWebView.getParent()).removeView(mVideoWebView);
            mVideoWebView.destroy();
        }
    }
}
