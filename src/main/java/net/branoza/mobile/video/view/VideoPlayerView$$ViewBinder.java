/*
 * Binds the five views of a VideoPlayerView by resource id. Clicks on the fullscreen button, the
 * original fullscreen button and the cover image all go to the target's single onClick method,
 * each through a debouncing listener. The returned unbinder keeps those three clickable views so
 * it can detach their listeners before nulling all five fields, and it can be used only once.
 */
package net.branoza.mobile.video.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.branoza.mobile.R;

public class VideoPlayerView$$ViewBinder<T extends VideoPlayerView> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description names both the field and the method so a missing view is reported against
    // both.
    view = finder.findRequiredView(source, R.id.btn_fullscreen, "field 'mFullScreenButton' and method 'onClick'");
    target.mFullScreenButton = finder.castView(view, R.id.btn_fullscreen, "field 'mFullScreenButton'");
    unbinder.fullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is passed on so onClick can branch on its id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wv_video, "field 'mVideoWebView'");
    target.mVideoWebView = finder.castView(view, R.id.wv_video, "field 'mVideoWebView'");
    view = finder.findRequiredView(source, R.id.btn_fullscreen_org, "field 'mOrgFullScreenButton' and method 'onClick'");
    target.mOrgFullScreenButton = finder.castView(view, R.id.btn_fullscreen_org, "field 'mOrgFullScreenButton'");
    // Saved so unbind can detach this button's listener.
    unbinder.orgFullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_video, "field 'mImageView' and method 'onClick'");
    target.mImageView = finder.castView(view, R.id.iv_video, "field 'mImageView'");
    unbinder.imageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The play icon gets no listener, so the unbinder keeps no reference to it.
    view = finder.findRequiredView(source, R.id.view_play_icon, "field 'mPlayIconView'");
    target.mPlayIconView = finder.castView(view, R.id.view_play_icon, "field 'mPlayIconView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends VideoPlayerView> implements Unbinder {
    private T target;

    /**
     * Holds the fullscreen button view so its listener can be cleared in unbind.
     */
    View fullScreenView;

    View orgFullScreenView;

    View imageView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first call, so a repeated unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is cleared before the matching field is nulled, because every listener
     * captures target.
     */
    protected void unbind(T target) {
      fullScreenView.setOnClickListener(null);
      target.mFullScreenButton = null;
      target.mVideoWebView = null;
      orgFullScreenView.setOnClickListener(null);
      target.mOrgFullScreenButton = null;
      imageView.setOnClickListener(null);
      target.mImageView = null;
      target.mPlayIconView = null;
    }
  }
}
