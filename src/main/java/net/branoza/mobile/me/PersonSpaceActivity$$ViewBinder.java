/*
 * Looks up each view the profile activity declares by its layout id, casts it into the matching
 * activity field, and wires debounced click listeners on four rows to the activity's navigation
 * methods. The base binder's fields are bound first, and this class adds its own fields to the
 * unbinder the base returns. The views that carry listeners are kept in that unbinder, so unbind
 * can detach those listeners and then clear every field.
 */
package net.branoza.mobile.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import net.branoza.mobile.R;
import net.branoza.mobile.common.BaseActivity$$ViewBinder;
import net.branoza.mobile.me.widget.IconTextMoreView;
import net.branoza.mobile.me.widget.TextTextBelowView;

public class PersonSpaceActivity$$ViewBinder<T extends PersonSpaceActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The cast holds only because createUnbinder below returns this class's InnerUnbinder. Calling
    // super first binds the base activity's fields before these.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the given description if the id is absent from source. A layout
    // missing any of these views therefore stops binding here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_nick_name, "field 'tvNickName'");
    target.tvNickName = finder.castView(view, R.id.tv_nick_name, "field 'tvNickName'");
    view = finder.findRequiredView(source, R.id.tv_user_group, "field 'tvUserGroup'");
    target.tvUserGroup = finder.castView(view, R.id.tv_user_group, "field 'tvUserGroup'");
    view = finder.findRequiredView(source, R.id.ttbv_bopian, "field 'ttbvBopian'");
    target.ttbvBopian = finder.castView(view, R.id.ttbv_bopian, "field 'ttbvBopian'");
    view = finder.findRequiredView(source, R.id.ttbv_tab, "field 'ttbvTab'");
    target.ttbvTab = finder.castView(view, R.id.ttbv_tab, "field 'ttbvTab'");
    view = finder.findRequiredView(source, R.id.ttbv_friend, "field 'ttbvFriend'");
    target.ttbvFriend = finder.castView(view, R.id.ttbv_friend, "field 'ttbvFriend'");
    view = finder.findRequiredView(source, R.id.ly_account_info, "field 'lyAccountInfo'");
    target.lyAccountInfo = finder.castView(view, R.id.ly_account_info, "field 'lyAccountInfo'");
    // The description names both the field and the click method, so a missing view's error points
    // at both bindings.
    view = finder.findRequiredView(source, R.id.itmv_my_thread, "field 'itmvMyThread' and method 'startMyThread'");
    target.itmvMyThread = finder.castView(view, R.id.itmv_my_thread, "field 'itmvMyThread'");
    // The raw view is stored separately so unbind can still remove its listener after the target
    // field is nulled.
    unbinder.itmvMyThreadView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself on the
    // main thread, so a fast double tap normally triggers a single navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startMyThread();
      }
    });
    view = finder.findRequiredView(source, R.id.itmv_my_tab, "field 'itmvMyTab' and method 'startMyTab'");
    target.itmvMyTab = finder.castView(view, R.id.itmv_my_tab, "field 'itmvMyTab'");
    unbinder.itmvMyTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startMyTab();
      }
    });
    view = finder.findRequiredView(source, R.id.itmv_my_video, "field 'itmvMyVideo' and method 'startMyVideo'");
    target.itmvMyVideo = finder.castView(view, R.id.itmv_my_video, "field 'itmvMyVideo'");
    unbinder.itmvMyVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startMyVideo();
      }
    });
    view = finder.findRequiredView(source, R.id.itmv_my_piano, "field 'itmvMyPiano' and method 'startMyPiano'");
    target.itmvMyPiano = finder.castView(view, R.id.itmv_my_piano, "field 'itmvMyPiano'");
    unbinder.itmvMyPianoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startMyPiano();
      }
    });
    // The settings row gets only a field and no listener, so no view is stored for it in the
    // unbinder.
    view = finder.findRequiredView(source, R.id.itmv_my_settings, "field 'itmvMySettings'");
    target.itmvMySettings = finder.castView(view, R.id.itmv_my_settings, "field 'itmvMySettings'");
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the clickable views for as long as the binding lives, with one field for each row that
   * has a listener.
   */
  protected static class InnerUnbinder<T extends PersonSpaceActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    View itmvMyThreadView;
    View itmvMyTabView;
    View itmvMyVideoView;
    View itmvMyPianoView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * The base unbinding runs first, then each field and listener reference is dropped so the
     * activity's views are no longer reachable from here. The stored views are dereferenced
     * without null checks, so this relies on bind having completed.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);

      target.ivAvatar = null;
      target.tvNickName = null;
      target.tvUserGroup = null;
      target.ttbvBopian = null;
      target.ttbvTab = null;
      target.ttbvFriend = null;
      target.lyAccountInfo = null;
      // Listeners are cleared through the stored views rather than the target fields, because each
      // target field is nulled on the next line.
      itmvMyThreadView.setOnClickListener(null);
      target.itmvMyThread = null;
      itmvMyTabView.setOnClickListener(null);
      target.itmvMyTab = null;
      itmvMyVideoView.setOnClickListener(null);
      target.itmvMyVideo = null;
      itmvMyPianoView.setOnClickListener(null);
      target.itmvMyPiano = null;
      target.itmvMySettings = null;
    }
  }
}
