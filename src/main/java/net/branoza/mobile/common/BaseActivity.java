package net.branoza.mobile.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.branoza.mobile.R;

/**
 * A screen with a title bar over the content of getLayoutId(). onCreate binds the views, then
 * calls getTitleText, initView, initListener, initViewData and initData in that order. The title
 * bar shows only when a subclass makes it visible.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.base_title_container)
    protected RelativeLayout mTitleViewContainer;
    @BindView(R.id.base_title)
    protected TextView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        LayoutInflater.from(this).inflate(getLayoutId(), (FrameLayout) findViewById(R.id.base_content));
        ButterKnife.bind(this);
        mTitleView.setText(getTitleText());
        initView();
        initListener();
        initViewData();
        initData();
    }

    protected abstract int getLayoutId();

    /**
     * The title; null for none.
     */
    protected abstract String getTitleText();

    protected abstract void initData();

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initViewData() {
    }

    public void hideTitle(boolean hide) {
        mTitleViewContainer.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
    }
}
