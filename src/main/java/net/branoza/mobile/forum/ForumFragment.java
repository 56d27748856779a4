package net.branoza.mobile.forum;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Map;

import net.branoza.mobile.R;
import net.branoza.mobile.common.BaseFragment;
import net.branoza.mobile.forum.adapter.ModelsAdapter;
import net.branoza.mobile.forum.domain.ThreadModelData;
import net.branoza.mobile.forum.domain.ThreadModelItem;
import net.branoza.mobile.network.ApiAbstractSubscriber;
import net.branoza.mobile.network.HttpMethods;
import net.branoza.mobile.util.Net;

/**
 * The community tab: the forum's sections.
 */
public class ForumFragment extends BaseFragment {
    private ModelsAdapter mAdapter;

    public static ForumFragment getInstance() {
        return new ForumFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initViewData() {
        RecyclerView recyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ModelsAdapter(recyclerView, new ArrayList<ThreadModelItem>());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setViewListener() {
    }

    @Override
    public void loadData() {
        Map<String, String> map = Net.getCommonMap();
        HttpMethods.getInstance().threadModels(map, new ApiAbstractSubscriber<ThreadModelData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(ThreadModelData data) {
                if (data.forums != null) {
                    mAdapter.setData(data.forums, "");
                }
            }
        });
    }
}
