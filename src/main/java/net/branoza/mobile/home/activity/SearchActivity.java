package net.branoza.mobile.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import net.branoza.mobile.R;
import net.branoza.mobile.common.BaseActivity;

/**
 * The search box, for guitar tabs (type 1) or videos (type 4).
 */
public class SearchActivity extends BaseActivity {
    private static final String TYPE = "type";

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected String getTitleText() {
        mTitleViewContainer.setVisibility(View.VISIBLE);
        return "搜索";
    }

    @Override
    protected void initData() {
        ((EditText) findViewById(R.id.et_search)).setHint(getIntent().getIntExtra(TYPE, 1) == 4 ? "搜索视频" : "搜索吉他谱");
    }
}
