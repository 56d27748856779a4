package net.branoza.mobile.tab.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.branoza.mobile.R;
import net.branoza.mobile.common.BaseActivity;
import net.branoza.mobile.tab.domain.TabDetailData;

/**
 * Shows a score that is not a GTP file: its text, then its images.
 */
public class TabDisplayActivity extends BaseActivity {
    private static final String DATA = "data";

    public static void start(Context context, TabDetailData data) {
        Intent intent = new Intent(context, TabDisplayActivity.class);
        intent.putExtra(DATA, data);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_display;
    }

    @Override
    protected String getTitleText() {
        hideTitle(false);
        return ((TabDetailData) getIntent().getSerializableExtra(DATA)).thread.subject;
    }

    @Override
    protected void initData() {
        TabDetailData.TabEntity tab = ((TabDetailData) getIntent().getSerializableExtra(DATA)).tab;
        LinearLayout content = (LinearLayout) findViewById(R.id.ll_tab_content);
        if (tab.txt != null) {
            TextView text = new TextView(this);
            text.setText(tab.txt);
            content.addView(text);
        }
        if (tab.img != null) {
            for (String url : tab.img) {
                ImageView image = new ImageView(this);
                image.setAdjustViewBounds(true);
                content.addView(image);
                Glide.with(this).load(url).into(image);
            }
        }
    }
}
