/*
 * Wires a ReplyDialog to its layout. bind looks up each required view by id, casts it into the
 * dialog's fields, and puts a debounced click listener on the send icon that calls sendReplyMsg.
 * The returned InnerUnbinder keeps the send view so that unbind can detach that listener and clear
 * every bound field. unbind may run only once.
 */
package net.branoza.mobile.tab.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.branoza.mobile.R;

public class ReplyDialog$$ViewBinder<T extends ReplyDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.vLine = view;
    view = finder.findRequiredView(source, R.id.iv_send, "field 'ivSend' and method 'sendReplyMsg'");
    target.ivSend = finder.castView(view, R.id.iv_send, "field 'ivSend'");
    // Kept on the unbinder because unbind must remove the click listener from this exact view, and
    // target.ivSend is nulled in the same pass.
    unbinder.ivSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendReplyMsg();
      }
    });
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.rl_msg_send, "field 'rlMsgSend'");
    target.rlMsgSend = finder.castView(view, R.id.rl_msg_send, "field 'rlMsgSend'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ReplyDialog> implements Unbinder {
    private T target;

    View ivSendView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind call throws, because target was set to null after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * The listener is detached along with the fields, so a late tap can no longer call into a
     * dialog whose views are gone.
     */
    protected void unbind(T target) {
      target.vLine = null;
      ivSendView.setOnClickListener(null);
      target.ivSend = null;
      target.etContent = null;
      target.tvContent = null;
      target.rlMsgSend = null;
    }
  }
}
