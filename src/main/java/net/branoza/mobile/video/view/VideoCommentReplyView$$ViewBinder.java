/*
 * Binds the three views of a VideoCommentReplyView by resource id and wires the send image to
 * sendCommentReply through a debouncing click listener. bind returns an unbinder that later nulls
 * those fields and detaches that listener. Only the send view is kept in the unbinder, since it is
 * the one view with a listener to remove.
 */
package net.branoza.mobile.video.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.branoza.mobile.R;

public class VideoCommentReplyView$$ViewBinder<T extends VideoCommentReplyView> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string is used in the error Butter Knife raises when the id is missing from
    // the inflated layout.
    view = finder.findRequiredView(source, R.id.iv_send, "field 'ivSend' and method 'sendCommentReply'");
    target.ivSend = finder.castView(view, R.id.iv_send, "field 'ivSend'");
    // Kept so unbind can remove the click listener from this exact view.
    unbinder.ivSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendCommentReply();
      }
    });
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.rl_msg_send, "field 'rlMsgSend'");
    target.rlMsgSend = finder.castView(view, R.id.rl_msg_send, "field 'rlMsgSend'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends VideoCommentReplyView> implements Unbinder {
    private T target;

    View ivSendView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first call, so a second unbind throws instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // The listener is removed first because it captures target; the fields are nulled
      // afterwards.
      ivSendView.setOnClickListener(null);
      target.ivSend = null;
      target.etContent = null;
      target.rlMsgSend = null;
    }
  }
}
