package net.branoza.mobile.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Inflates getLayoutId(), binds its views, then calls initViewData, setViewListener and loadData
 * in that order.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The inflated layout, set before initViewData.
     */
    protected View mRootView;

    public abstract int getLayoutId();

    protected abstract void initViewData();

    protected abstract void setViewListener();

    public abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = mRootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        initViewData();
        setViewListener();
        loadData();
        return view;
    }
}
