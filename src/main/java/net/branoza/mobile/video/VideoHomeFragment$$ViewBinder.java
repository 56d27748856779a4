/*
 * Binds a VideoHomeFragment. The recycler view and swipe refresh layout are looked up by id and
 * cast into the fragment's fields, and the title container gets a debounced click listener that
 * calls onClick. The title view is kept only on the InnerUnbinder. Its unbind clears the two
 * fields, removes that listener and throws on a second call.
 */
package net.branoza.mobile.video;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.branoza.mobile.R;

public class VideoHomeFragment$$ViewBinder<T extends VideoHomeFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.fragment_video_home_recycler_view, "field 'mVideoHomeRecyclerView'");
    target.mVideoHomeRecyclerView = finder.castView(view, R.id.fragment_video_home_recycler_view, "field 'mVideoHomeRecyclerView'");
    view = finder.findRequiredView(source, R.id.srfl_content, "field 'srflContent'");
    target.srflContent = finder.castView(view, R.id.srfl_content, "field 'srflContent'");
    view = finder.findRequiredView(source, R.id.common_title_container, "method 'onClick'");
    // The fragment has no field for this view, so the unbinder holds it in order to remove the
    // listener later.
    unbinder.commonTitleContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends VideoHomeFragment> implements Unbinder {
    private T target;

    View commonTitleContainerView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Nulling target makes any repeat unbind hit the IllegalStateException above.
      target = null;
    }

    protected void unbind(T target) {
      target.mVideoHomeRecyclerView = null;
      target.srflContent = null;
      commonTitleContainerView.setOnClickListener(null);
    }
  }
}
