package net.branoza.mobile.forum.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

import net.branoza.mobile.R;
import net.branoza.mobile.common.BaseActivity;
import net.branoza.mobile.forum.domain.ResultData;
import net.branoza.mobile.forum.domain.ThreadPostItem;
import net.branoza.mobile.me.LoginActivity;
import net.branoza.mobile.network.ApiAbstractSubscriber;
import net.branoza.mobile.network.HttpMethods;
import net.branoza.mobile.util.Net;
import net.branoza.mobile.util.SpUtils;
import net.branoza.mobile.util.Utils;

/**
 * Praises the author of a thread's post; signed out, sign-in comes first.
 */
public class ArewardActivity extends BaseActivity {
    private static final String POST = "post";

    public static void start(Context context, ThreadPostItem post) {
        Intent intent = new Intent(context, ArewardActivity.class);
        intent.putExtra(POST, post);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_areward;
    }

    @Override
    protected String getTitleText() {
        hideTitle(false);
        return "赞赏";
    }

    @Override
    protected void initData() {
        ThreadPostItem post = (ThreadPostItem) getIntent().getSerializableExtra(POST);
        ((TextView) findViewById(R.id.tv_areward_info)).setText(post.author + ": " + post.message);
        findViewById(R.id.tv_btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!SpUtils.isLogging()) {
            LoginActivity.start(this);
            return;
        }
        ThreadPostItem post = (ThreadPostItem) getIntent().getSerializableExtra(POST);
        Map<String, String> map = Net.getCommonMap();
        map.put("tid", post.tid);
        map.put("pid", post.pid);
        map.put("formhash", SpUtils.getFormhash());
        HttpMethods.getInstance().praise(map, new ApiAbstractSubscriber<ResultData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(ResultData result) {
                Utils.toast(ArewardActivity.this, result.error_msg);
                if ("0".equals(result.error_code)) {
                    finish();
                }
            }
        });
    }
}
