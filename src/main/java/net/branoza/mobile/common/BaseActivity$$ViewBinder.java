package net.branoza.mobile.common;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.branoza.mobile.R;

/**
 * Binds the title bar of every BaseActivity; the subclass binders bind their own views after it.
 */
public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.base_title_container, "field 'mTitleViewContainer'");
    target.mTitleViewContainer = finder.castView(view, R.id.base_title_container, "field 'mTitleViewContainer'");
    view = finder.findRequiredView(source, R.id.base_title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.base_title, "field 'mTitleView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BaseActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mTitleViewContainer = null;
      target.mTitleView = null;
    }
  }
}
