/*
 * Shows two guitar-tab lists, newest and most popular, as pages of a ViewPager with a TabLayout
 * kept in step, and opens search when the title bar is tapped. The @BindView fields are filled by
 * TabFragment$$ViewBinder, so initViewData depends on binding having run first.
 */
package net.branoza.mobile.tab;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import net.branoza.mobile.R;
import net.branoza.mobile.adapter.FragmentAdapter;
import net.branoza.mobile.common.BaseFragment;
import net.branoza.mobile.home.activity.SearchActivity;

/**
 * @description 吉他谱tab
 */

public class TabFragment extends BaseFragment {
    @BindView(R.id.tl_tab)
    TabLayout tlTab;
    @BindView(R.id.vp_tab)
    ViewPager vpTab;
    @BindView(R.id.common_title_container)
    RelativeLayout commonTitleContainer;

    private FragmentAdapter mFragmentAdapter;

    public static TabFragment getInstance() {
        return new TabFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab;
    }

    @Override
    protected void initViewData() {
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity. Pages are added in order, so the newest list is the first page.
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager());
        mFragmentAdapter.addTabAndFragment("最新吉他谱", HomeTabListFragment.getInstance("newtab"));
        mFragmentAdapter.addTabAndFragment("热门吉他谱", HomeTabListFragment.getInstance("hottab"));
        vpTab.setAdapter(mFragmentAdapter);
        // setupWithViewPager builds the tabs from the pager's adapter, so it has to come after
        // setAdapter.
        tlTab.setupWithViewPager(vpTab);
    }

    @Override
    protected void setViewListener() {

    }

    @OnClick(R.id.common_title_container)
    public void onClick() {
        SearchActivity.start(getContext(), 1);
    }

    @Override
    public void loadData() {

    }
}
