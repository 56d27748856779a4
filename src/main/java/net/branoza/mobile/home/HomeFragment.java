package net.branoza.mobile.home;

import android.widget.LinearLayout;
import android.widget.TextView;

import net.branoza.mobile.R;
import net.branoza.mobile.common.BaseFragment;
import net.branoza.mobile.home.domain.IndexData;
import net.branoza.mobile.network.ApiAbstractSubscriber;
import net.branoza.mobile.network.HttpMethods;
import net.branoza.mobile.widget.AutoLoopNews;

/**
 * The home tab: the rotating poster banner over the sections of the home index.
 */
public class HomeFragment extends BaseFragment {
    private LinearLayout mSections;

    public static HomeFragment getInstance() {
        return new HomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViewData() {
        mSections = (LinearLayout) mRootView.findViewById(R.id.ll_sections);
    }

    @Override
    protected void setViewListener() {
        ((AutoLoopNews) mRootView.findViewById(R.id.alv_banner)).startLoop();
    }

    @Override
    public void loadData() {
        HttpMethods.getInstance().index(new ApiAbstractSubscriber<IndexData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(IndexData data) {
                showData(data);
            }
        });
    }

    private void showData(IndexData data) {
        mSections.removeAllViews();
        if (data.index_gongge != null) {
            for (IndexData.IndexGongGeItem item : data.index_gongge) addLine(item.title, false);
        }
        if (data.index_tabs != null) {
            addLine("吉他谱", true);
            for (IndexData.IndexTabItem item : data.index_tabs) addLine(item.subject, false);
        }
        if (data.index_threads != null) {
            addLine("帖子", true);
            for (IndexData.IndexThreadItem item : data.index_threads) addLine(item.subject, false);
        }
        if (data.index_videos != null) {
            addLine("视频", true);
            for (IndexData.IndexVideoItem item : data.index_videos) addLine(item.vsubject, false);
        }
    }

    private void addLine(String text, boolean heading) {
        TextView tv = (TextView) getLayoutInflater().inflate(heading ? R.layout.item_heading : R.layout.item_text, mSections, false);
        tv.setText(text);
        mSections.addView(tv);
    }
}
