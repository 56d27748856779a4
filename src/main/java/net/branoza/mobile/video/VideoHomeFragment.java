/*
 * Shows the video home feed in a two-column grid with pull-to-refresh. setViewListener creates the
 * adapter and the grid layout manager, and initViewData hooks the refresh gesture to loadData.
 * loadData shows a progress indicator, requests the video index through HttpMethods and hands each
 * result to the adapter. Tapping the title bar opens search. loadData relies on setViewListener
 * having created the adapter, since onNext writes into it.
 */
package net.branoza.mobile.video;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import net.branoza.mobile.R;
import net.branoza.mobile.common.BaseFragment;
import net.branoza.mobile.home.activity.SearchActivity;
import net.branoza.mobile.home.domain.VideoIndexData;
import net.branoza.mobile.network.HttpMethods;
import net.branoza.mobile.util.Utils;
import net.branoza.mobile.video.adapter.VideoHomeRecyclerAdapter;

import rx.Subscriber;

public class VideoHomeFragment extends BaseFragment {

    @BindView(R.id.fragment_video_home_recycler_view)
    RecyclerView mVideoHomeRecyclerView;
    @BindView(R.id.srfl_content)
    SwipeRefreshLayout srflContent;

    private VideoHomeRecyclerAdapter mVideoHomeRecyclertAdapter;
    private boolean isRefreshing;

    public static VideoHomeFragment getInstance() {
        return new VideoHomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    protected void initViewData() {
        srflContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;
                loadData();
                // The pull spinner stops at once rather than when the request ends; the progress
                // indicator from loadData covers the wait.
                srflContent.setRefreshing(false);
            }
        });
    }

    @Override
    protected void setViewListener() {
        mVideoHomeRecyclertAdapter = new VideoHomeRecyclerAdapter(getActivity());
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 2 takes one of the two spans, so those items sit two per row; every
                // other type takes both spans and fills the row.
                return mVideoHomeRecyclertAdapter.getItemViewType(position) == 2 ? 1 : 2;
            }
        });
        mVideoHomeRecyclerView.setLayoutManager(gridLayoutManager);
        mVideoHomeRecyclerView.setAdapter(mVideoHomeRecyclertAdapter);

        mVideoHomeRecyclertAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadData() {
        Subscriber<VideoIndexData> videoIndexDataSubscriber = new Subscriber<VideoIndexData>() {
            @Override
            public void onCompleted() {
                // The progress indicator is dismissed on both completion and error, so it does not
                // stay up after a failed request.
                Utils.dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                Utils.dismissProgress();
                isRefreshing = false;
            }

            @Override
            public void onNext(VideoIndexData data) {
                // Each emitted VideoIndexData goes to the adapter through updateData, whether from
                // a first load or a refresh.
                mVideoHomeRecyclertAdapter.updateData(data);
                isRefreshing = false;
            }
        };

        Utils.showEmptyProgress(getActivity());
        HttpMethods.getInstance().videoIndex(videoIndexDataSubscriber);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @OnClick(R.id.common_title_container)
    public void onClick() {
        SearchActivity.start(getContext(), 4);
    }
}
