/*
 * Looks up each of the fragment's views by id in the Finder source and stores it in the target's
 * field. Seven of those views also get debounced click listeners that call the target's handler
 * methods. The returned InnerUnbinder keeps those seven clicked views so that unbind can remove
 * their listeners and null every bound field. Call bind once to get the unbinder, and unbind at
 * most once after that, because a second unbind throws.
 */
package net.branoza.mobile.me;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.branoza.mobile.R;

public class MeHomeFragment$$ViewBinder<T extends MeHomeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be recorded on it
    // as soon as it is found.
    MeHomeFragment$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is absent from the source; the description string names the
    // field and method for that error message.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'startLonginActivity'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    // The unbinder holds its own reference because unbind must reach this view to clear its
    // listener.
    unbinder.ivAvatarView = view;
    // The debouncing listener filters out rapid repeated taps, so one burst of clicks starts the
    // handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startLonginActivity();
      }
    });
    // The nickname text is wired to the same handler as the avatar, so tapping either one runs the
    // same flow.
    view = finder.findRequiredView(source, R.id.tv_nick_name, "field 'tvNickName' and method 'startLonginActivity'");
    target.tvNickName = finder.castView(view, R.id.tv_nick_name, "field 'tvNickName'");
    unbinder.tvNickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startLonginActivity();
      }
    });
    // This view gets no listener, so it is not stored on the unbinder and unbind only nulls its
    // field.
    view = finder.findRequiredView(source, R.id.tv_user_group, "field 'tvUserGroup'");
    target.tvUserGroup = finder.castView(view, R.id.tv_user_group, "field 'tvUserGroup'");
    view = finder.findRequiredView(source, R.id.itmv_my_thread, "field 'itmvMyThread' and method 'startMyThread'");
    target.itmvMyThread = finder.castView(view, R.id.itmv_my_thread, "field 'itmvMyThread'");
    unbinder.itmvMyThreadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startMyThread();
      }
    });
    view = finder.findRequiredView(source, R.id.itmv_my_tab, "field 'itmvMyTab' and method 'startMyTab'");
    target.itmvMyTab = finder.castView(view, R.id.itmv_my_tab, "field 'itmvMyTab'");
    unbinder.itmvMyTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startMyTab();
      }
    });
    view = finder.findRequiredView(source, R.id.itmv_my_video, "field 'itmvMyVideo' and method 'startMyVideo'");
    target.itmvMyVideo = finder.castView(view, R.id.itmv_my_video, "field 'itmvMyVideo'");
    unbinder.itmvMyVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startMyVideo();
      }
    });
    view = finder.findRequiredView(source, R.id.itmv_my_piano, "field 'itmvMyPiano' and method 'startMyPiano'");
    target.itmvMyPiano = finder.castView(view, R.id.itmv_my_piano, "field 'itmvMyPiano'");
    unbinder.itmvMyPianoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startMyPiano();
      }
    });
    view = finder.findRequiredView(source, R.id.itmv_my_settings, "field 'itmvMySettings' and method 'startSettings'");
    target.itmvMySettings = finder.castView(view, R.id.itmv_my_settings, "field 'itmvMySettings'");
    unbinder.itmvMySettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startSettings();
      }
    });
    // The last four views are plain field bindings with no click handling.
    view = finder.findRequiredView(source, R.id.ly_account_info, "field 'lyAccountInfo'");
    target.lyAccountInfo = finder.castView(view, R.id.ly_account_info, "field 'lyAccountInfo'");
    view = finder.findRequiredView(source, R.id.ttbv_bopian, "field 'ttbvBopian'");
    target.ttbvBopian = finder.castView(view, R.id.ttbv_bopian, "field 'ttbvBopian'");
    view = finder.findRequiredView(source, R.id.ttbv_tab, "field 'ttbvTab'");
    target.ttbvTab = finder.castView(view, R.id.ttbv_tab, "field 'ttbvTab'");
    view = finder.findRequiredView(source, R.id.ttbv_friend, "field 'ttbvFriend'");
    target.ttbvFriend = finder.castView(view, R.id.ttbv_friend, "field 'ttbvFriend'");
    return unbinder;
  }

  /**
   * Being a protected factory, this lets a subclass binder return an unbinder subclass that clears
   * additional bindings.
   */
  protected MeHomeFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new MeHomeFragment$$ViewBinder.InnerUnbinder<>(target);
  }

  /**
   * Each View field below is set during bind for a view that had a listener attached; unbind reads
   * them all, so every one must be set before it runs.
   */
  protected static class InnerUnbinder<T extends MeHomeFragment> implements Unbinder {
    View ivAvatarView;

    View tvNickNameView;

    View itmvMyThreadView;

    View itmvMyTabView;

    View itmvMyVideoView;

    View itmvMyPianoView;

    View itmvMySettingsView;

    /**
     * A non-null target means the bindings are live, and null means they have already been
     * cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // This guard makes unbind single-use, because the next line clears target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * For each view, the listener is removed before the field is nulled; views bound without
     * listeners only have their fields nulled.
     */
    protected void unbind(T target) {
      ivAvatarView.setOnClickListener(null);
      target.ivAvatar = null;
      tvNickNameView.setOnClickListener(null);
      target.tvNickName = null;
      target.tvUserGroup = null;
      itmvMyThreadView.setOnClickListener(null);
      target.itmvMyThread = null;
      itmvMyTabView.setOnClickListener(null);
      target.itmvMyTab = null;
      itmvMyVideoView.setOnClickListener(null);
      target.itmvMyVideo = null;
      itmvMyPianoView.setOnClickListener(null);
      target.itmvMyPiano = null;
      itmvMySettingsView.setOnClickListener(null);
      target.itmvMySettings = null;
      target.lyAccountInfo = null;
      target.ttbvBopian = null;
      target.ttbvTab = null;
      target.ttbvFriend = null;
    }
  }
}
