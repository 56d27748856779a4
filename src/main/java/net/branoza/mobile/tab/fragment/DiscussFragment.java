package net.branoza.mobile.tab.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.branoza.mobile.R;
import net.branoza.mobile.adapter.TextListAdapter;
import net.branoza.mobile.common.BaseFragment;
import net.branoza.mobile.forum.domain.ResultData;
import net.branoza.mobile.forum.domain.ThreadPostItem;
import net.branoza.mobile.network.ApiAbstractSubscriber;
import net.branoza.mobile.network.HttpMethods;
import net.branoza.mobile.tab.activity.ScoreDetailActivity;
import net.branoza.mobile.tab.domain.TabDetailData;
import net.branoza.mobile.tab.widget.ReplyDialog;
import net.branoza.mobile.util.Net;
import net.branoza.mobile.util.SpUtils;
import net.branoza.mobile.util.Utils;

/**
 * The posts of a score thread, a page at a time: scrolling to the end asks its ScoreDetailActivity
 * for the next page. The reply bar under them opens the ReplyDialog.
 */
public class DiscussFragment extends BaseFragment {
    private final List<ThreadPostItem> mPosts = new ArrayList<>();
    private String mNeedMore;
    private TextListAdapter<ThreadPostItem> mAdapter;
    private RecyclerView mRecyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discuss;
    }

    @Override
    protected void initViewData() {
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new TextListAdapter<ThreadPostItem>(mRecyclerView, mPosts) {
            @Override
            protected String getText(ThreadPostItem item) {
                return item.author + ": " + item.message;
            }
        };
        mAdapter.setData(mPosts, mNeedMore);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setViewListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(1) && mAdapter.hasMore()) {
                    ((ScoreDetailActivity) getActivity()).loadThread();
                }
            }
        });
        mRootView.findViewById(R.id.tv_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ReplyDialog dialog = new ReplyDialog(getContext());
                dialog.setOnReplySendClickListener(new ReplyDialog.OnReplySendClickListener() {
                    @Override
                    public void onSend(String content) {
                        reply(dialog, content);
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void loadData() {
    }

    public void addPage(TabDetailData page) {
        if (page.postlist != null) {
            mPosts.addAll(page.postlist);
        }
        mNeedMore = page.need_more;
        if (mAdapter != null) {
            mAdapter.setData(mPosts, mNeedMore);
        }
    }

    /**
     * Posts the reply; once the last page is in, it shows at the end at once.
     */
    private void reply(final ReplyDialog dialog, final String content) {
        Map<String, String> map = Net.getCommonMap();
        map.put("tid", ((ScoreDetailActivity) getActivity()).getTid());
        map.put("formhash", SpUtils.getFormhash());
        map.put("message", content);
        HttpMethods.getInstance().threadReply(map, new ApiAbstractSubscriber<ResultData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(ResultData result) {
                Utils.toast(getContext(), result.error_msg);
                if ("0".equals(result.error_code)) {
                    dialog.dismiss();
                    if (!mAdapter.hasMore()) {
                        ThreadPostItem post = new ThreadPostItem();
                        post.author = SpUtils.getUsername();
                        post.message = content;
                        mPosts.add(post);
                        mAdapter.setData(mPosts, mNeedMore);
                    }
                }
            }
        });
    }
}
