/*
 * Binds TabFragment's tab strip, pager and title container from the given source through the
 * Finder. It also routes the container's clicks to TabFragment.onClick and returns an unbinder
 * that later clears those same fields and the listener. bind must run before the fragment uses
 * those fields, and the returned unbinder works only once.
 */
package net.branoza.mobile.tab;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.branoza.mobile.R;

public class TabFragment$$ViewBinder<T extends TabFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tl_tab, "field 'tlTab'");
    target.tlTab = finder.castView(view, R.id.tl_tab, "field 'tlTab'");
    view = finder.findRequiredView(source, R.id.vp_tab, "field 'vpTab'");
    target.vpTab = finder.castView(view, R.id.vp_tab, "field 'vpTab'");
    view = finder.findRequiredView(source, R.id.common_title_container, "field 'commonTitleContainer' and method 'onClick'");
    target.commonTitleContainer = finder.castView(view, R.id.common_title_container, "field 'commonTitleContainer'");
    // Kept on the unbinder so unbind can still detach the click listener after
    // target.commonTitleContainer has been nulled.
    unbinder.commonTitleContainerView = view;
    // DebouncingOnClickListener passes clicks on through doClick, so taps that arrive in quick
    // succession are collapsed instead of each one opening search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends TabFragment> implements Unbinder {
    private T target;

    View commonTitleContainerView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first call, so a second unbind fails fast here instead of
      // clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tlTab = null;
      target.vpTab = null;
      commonTitleContainerView.setOnClickListener(null);
      target.commonTitleContainer = null;
    }
  }
}
