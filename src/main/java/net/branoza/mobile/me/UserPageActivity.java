package net.branoza.mobile.me;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.branoza.mobile.R;
import net.branoza.mobile.adapter.TextListAdapter;
import net.branoza.mobile.common.BaseActivity;
import net.branoza.mobile.network.ApiAbstractSubscriber;
import net.branoza.mobile.util.Net;
import net.branoza.mobile.util.StringUtil;

/**
 * A list of one user's things; uid "" is the signed-in user. Scrolling to its end loads the next
 * page while the server says there is one.
 */
public abstract class UserPageActivity<T> extends BaseActivity {
    private static final String UID = "uid";

    private final List<T> mItems = new ArrayList<>();
    private TextListAdapter<T> mAdapter;
    private int mPage;
    private boolean mLoading;

    static void start(Context context, Class<? extends UserPageActivity<?>> page, String uid) {
        Intent intent = new Intent(context, page);
        intent.putExtra(UID, uid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    /**
     * "我的" or "他的" before what the page holds.
     */
    protected String title(String what) {
        mTitleViewContainer.setVisibility(View.VISIBLE);
        return (StringUtil.isBlank(getIntent().getStringExtra(UID)) ? "我的" : "他的") + what;
    }

    /**
     * Asks the backend for one page of the user's things, answering to a {@link Page}.
     */
    protected abstract void load(Map<String, String> map);

    protected abstract String getText(T item);

    @Override
    protected void initData() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TextListAdapter<T>(recyclerView, mItems) {
            @Override
            protected String getText(T item) {
                return UserPageActivity.this.getText(item);
            }
        };
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(1)) {
                    loadPage();
                }
            }
        });
        loadPage();
    }

    private void loadPage() {
        if (mLoading || (mPage > 0 && !mAdapter.hasMore())) {
            return;
        }
        mLoading = true;
        String uid = getIntent().getStringExtra(UID);
        Map<String, String> map = Net.getCommonMap();
        map.put(UID, uid == null ? "" : uid);
        map.put("page", String.valueOf(mPage + 1));
        load(map);
    }

    /**
     * The answer to one page: {@link #show} hands its items to the list.
     */
    protected abstract class Page<D> extends ApiAbstractSubscriber<D> {
        @Override
        public void onCompleted() {
            mLoading = false;
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mLoading = false;
        }

        /**
         * needMore "1" says that the server has a next page.
         */
        protected void show(List<T> items, String needMore) {
            mPage++;
            if (items != null) {
                mItems.addAll(items);
            }
            mAdapter.setData(mItems, needMore);
        }
    }
}
