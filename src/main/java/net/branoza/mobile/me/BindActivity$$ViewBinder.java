/*
 * Wires BindActivity's views and click handlers through ButterKnife: bind lets the base binder run
 * first, then looks up each required view, stores it on the target and attaches debounced click
 * listeners, while the returned unbinder keeps the clicked views so unbind can detach them and
 * null the fields.
 */
package net.branoza.mobile.me;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import net.branoza.mobile.R;
import net.branoza.mobile.common.BaseActivity$$ViewBinder;

public class BindActivity$$ViewBinder<T extends net.branoza.mobile.me.BindActivity> extends BaseActivity$$ViewBinder<T> {
  @java.lang.Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The base bind builds its unbinder through createUnbinder, which this class overrides, so the
    // cast to this InnerUnbinder holds.
    BindActivity$$ViewBinder.InnerUnbinder viewBinding = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.et_username, "field 'mUsernameEdit'");
    target.mUsernameEdit = finder.castView(view, R.id.et_username, "field 'mUsernameEdit'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'mPasswordEdit'");
    target.mPasswordEdit = finder.castView(view, R.id.et_pwd, "field 'mPasswordEdit'");
    // The register view is both a plain View field and a click target, so it is stored without
    // castView.
    view = finder.findRequiredView(source, R.id.register, "field 'register' and method 'register'");
    target.register = view;
    viewBinding.registerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    // The submit button is only a click target; no field on the activity receives it.
    view = finder.findRequiredView(source, R.id.tv_btn_submit, "method 'login'");
    viewBinding.submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    return viewBinding;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends net.branoza.mobile.me.BindActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    View submitClickView;

    View registerClickView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      super.unbind(target);
      target.mUsernameEdit = null;
      target.mPasswordEdit = null;
      // Clearing the listeners drops the anonymous handlers, which hold the activity as their
      // target.
      registerClickView.setOnClickListener(null);
      target.register = null;
      submitClickView.setOnClickListener(null);
    }
  }
}
