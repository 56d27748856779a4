package net.branoza.mobile.tab;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.branoza.mobile.R;
import net.branoza.mobile.adapter.TextListAdapter;
import net.branoza.mobile.common.BaseFragment;
import net.branoza.mobile.common.OnRvItemClickListener;
import net.branoza.mobile.network.ApiAbstractSubscriber;
import net.branoza.mobile.network.HttpMethods;
import net.branoza.mobile.tab.activity.ScoreDetailActivity;
import net.branoza.mobile.tab.domain.TabListData;
import net.branoza.mobile.tab.domain.TabListItem;
import net.branoza.mobile.util.Net;

/**
 * A list of guitar tabs of one type, "newtab" or "hottab". Scrolling to its end loads the next
 * page while the server says there is one; an item opens its score detail.
 */
public class HomeTabListFragment extends BaseFragment {
    private static final String TYPE = "type";
    private static final String FID = "fid";

    private final List<TabListItem> mItems = new ArrayList<>();
    private TextListAdapter<TabListItem> mAdapter;
    private RecyclerView mRecyclerView;
    private int mPage;
    private boolean mLoading;

    public static HomeTabListFragment getInstance(String type) {
        return getInstance(type, null);
    }

    /**
     * The tabs of one forum (an artist); fid null for all.
     */
    public static HomeTabListFragment getInstance(String type, String fid) {
        HomeTabListFragment fragment = new HomeTabListFragment();
        Bundle args = new Bundle();
        args.putString(TYPE, type);
        args.putString(FID, fid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initViewData() {
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new TextListAdapter<TabListItem>(mRecyclerView, mItems) {
            @Override
            protected String getText(TabListItem item) {
                return item.subject + "\n" + item.author + " · " + item.views;
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setViewListener() {
        mAdapter.setOnItemClickListener(new OnRvItemClickListener<TabListItem>() {
            @Override
            public void onItemClick(TabListItem item, int position) {
                ScoreDetailActivity.start(getContext(), item.tid);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(1)) {
                    loadData();
                }
            }
        });
    }

    /**
     * Loads the next page, unless one is loading or the last page is in.
     */
    @Override
    public void loadData() {
        if (mLoading || (mPage > 0 && !mAdapter.hasMore())) {
            return;
        }
        mLoading = true;
        Map<String, String> map = Net.getCommonMap();
        map.put(TYPE, getArguments().getString(TYPE));
        map.put("page", String.valueOf(mPage + 1));
        if (getArguments().getString(FID) != null) {
            map.put(FID, getArguments().getString(FID));
        }
        HttpMethods.getInstance().tabList(map, new ApiAbstractSubscriber<TabListData>() {
            @Override
            public void onCompleted() {
                mLoading = false;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mLoading = false;
            }

            @Override
            public void onNext(TabListData data) {
                mPage++;
                if (data.list != null) {
                    mItems.addAll(data.list);
                }
                mAdapter.setData(mItems, data.need_more);
            }
        });
    }
}
