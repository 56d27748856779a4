package net.branoza.mobile.me;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import net.branoza.mobile.R;
import net.branoza.mobile.common.BaseActivity;
import net.branoza.mobile.util.StringUtil;

/**
 * A page of one user's things; uid "" is the signed-in user.
 */
public abstract class UserPageActivity extends BaseActivity {
    private static final String UID = "uid";

    static void start(Context context, Class<? extends UserPageActivity> page, String uid) {
        Intent intent = new Intent(context, page);
        intent.putExtra(UID, uid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_page;
    }

    /**
     * "我的" or "他的" before what the page holds.
     */
    protected String title(String what) {
        mTitleViewContainer.setVisibility(View.VISIBLE);
        return (StringUtil.isBlank(getIntent().getStringExtra(UID)) ? "我的" : "他的") + what;
    }

    @Override
    protected void initData() {
    }
}
