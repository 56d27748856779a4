/*
 * Wires LoginActivity's views and click handlers through ButterKnife. After the base binder runs,
 * bind stores the two edit texts and the submit button on the activity and attaches debounced
 * listeners to the submit and QQ views. It keeps those views in the returned unbinder so unbind
 * can remove the listeners and null the fields.
 */
package net.branoza.mobile.me;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import net.branoza.mobile.R;
import net.branoza.mobile.common.BaseActivity$$ViewBinder;

public class LoginActivity$$ViewBinder<T extends net.branoza.mobile.me.LoginActivity> extends BaseActivity$$ViewBinder<T> {
  @java.lang.Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The cast relies on createUnbinder below, which the base bind uses to make its unbinder.
    LoginActivity$$ViewBinder.InnerUnbinder viewBinding = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.et_username, "field 'etUsername'");
    target.etUsername = finder.castView(view, R.id.et_username, "field 'etUsername'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    // The submit view is both a field and a click target, so it is cast to TextView for the field
    // while the raw view gets the listener.
    view = finder.findRequiredView(source, R.id.tv_btn_submit, "field 'tvBtnSubmit' and method 'login'");
    target.tvBtnSubmit = finder.castView(view, R.id.tv_btn_submit, "field 'tvBtnSubmit'");
    viewBinding.submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    // The QQ login view is only a click target and is kept nowhere but in the unbinder.
    view = finder.findRequiredView(source, R.id.qqLogin, "method 'onClick'");
    viewBinding.qqLoginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    return viewBinding;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends net.branoza.mobile.me.LoginActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    View submitClickView;

    View qqLoginClickView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      super.unbind(target);
      target.etUsername = null;
      target.etPwd = null;
      submitClickView.setOnClickListener(null);
      target.tvBtnSubmit = null;
      qqLoginClickView.setOnClickListener(null);
    }
  }
}
