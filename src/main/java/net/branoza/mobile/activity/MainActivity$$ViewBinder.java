/*
 * Binds MainActivity's layout views and tab click handlers on top of what the base binder binds,
 * and undoes both on unbind. bind looks up each required view in the source and casts it into the
 * matching target field. For the five tab containers it also installs a debouncing listener that
 * forwards to target.onClick. Those five views are kept in the InnerUnbinder, which createUnbinder
 * hands to the base binder; unbind later uses them to remove the listeners before it nulls every
 * bound field.
 */
package net.branoza.mobile.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import net.branoza.mobile.R;
import net.branoza.mobile.common.BaseActivity$$ViewBinder;

public class MainActivity$$ViewBinder<T extends MainActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // super.bind returns whatever createUnbinder built, and createUnbinder below returns this
    // class's InnerUnbinder, so the cast holds. The base class's own fields are bound before any
    // of these.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    // Butter Knife's findRequiredView throws with the quoted description if the id is absent from
    // the source, so every view here must exist in the layout.
    view = finder.findRequiredView(source, R.id.activity_fragmenthome_content, "field 'mRealContent'");
    target.mRealContent = finder.castView(view, R.id.activity_fragmenthome_content, "field 'mRealContent'");
    view = finder.findRequiredView(source, R.id.tab_home, "field 'mHome' and method 'onClick'");
    target.mHome = finder.castView(view, R.id.tab_home, "field 'mHome'");
    // The view is kept on the unbinder rather than read back from the target, because unbind nulls
    // the target field; this stored reference is what lets the listener be removed later.
    unbinder.homeTab = view;
    // All five tab listeners call the same target.onClick, which tells the tabs apart by view id;
    // the debouncing wrapper filters rapid repeat clicks.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tab_music, "field 'mMusic' and method 'onClick'");
    target.mMusic = finder.castView(view, R.id.tab_music, "field 'mMusic'");
    unbinder.musicTab = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tab_community, "field 'mCommunity' and method 'onClick'");
    target.mCommunity = finder.castView(view, R.id.tab_community, "field 'mCommunity'");
    unbinder.communityTab = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tab_video, "field 'mVideo' and method 'onClick'");
    target.mVideo = finder.castView(view, R.id.tab_video, "field 'mVideo'");
    unbinder.videoTab = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tab_me, "field 'mMe' and method 'onClick'");
    target.mMe = finder.castView(view, R.id.tab_me, "field 'mMe'");
    unbinder.meTab = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The five label views only get assigned to fields; they receive no listener and need no entry
    // in the unbinder.
    view = finder.findRequiredView(source, R.id.tab_home_view, "field 'mTabHomeView'");
    target.mTabHomeView = finder.castView(view, R.id.tab_home_view, "field 'mTabHomeView'");
    view = finder.findRequiredView(source, R.id.tab_music_view, "field 'mTabMusicView'");
    target.mTabMusicView = finder.castView(view, R.id.tab_music_view, "field 'mTabMusicView'");
    view = finder.findRequiredView(source, R.id.tab_community_view, "field 'mTabCommunityView'");
    target.mTabCommunityView = finder.castView(view, R.id.tab_community_view, "field 'mTabCommunityView'");
    view = finder.findRequiredView(source, R.id.tab_video_view, "field 'mTabVideoView'");
    target.mTabVideoView = finder.castView(view, R.id.tab_video_view, "field 'mTabVideoView'");
    view = finder.findRequiredView(source, R.id.tab_me_view, "field 'mTabMeView'");
    target.mTabMeView = finder.castView(view, R.id.tab_me_view, "field 'mTabMeView'");
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Adds the five clickable tab views to the base unbinder's state so their listeners can be
   * detached after the target's fields are gone.
   */
  protected static class InnerUnbinder<T extends MainActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    View homeTab;
    View musicTab;
    View communityTab;
    View videoTab;
    View meTab;

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * The base fields are cleared first. Each tab's listener is then removed through the saved
     * view before the matching field is nulled, which drops the anonymous listeners that hold the
     * target.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);

      target.mRealContent = null;
      homeTab.setOnClickListener(null);
      target.mHome = null;
      musicTab.setOnClickListener(null);
      target.mMusic = null;
      communityTab.setOnClickListener(null);
      target.mCommunity = null;
      videoTab.setOnClickListener(null);
      target.mVideo = null;
      meTab.setOnClickListener(null);
      target.mMe = null;
      target.mTabHomeView = null;
      target.mTabMusicView = null;
      target.mTabCommunityView = null;
      target.mTabVideoView = null;
      target.mTabMeView = null;
    }
  }
}
