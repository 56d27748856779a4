package net.branoza.mobile.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.branoza.mobile.R;
import net.branoza.mobile.common.BaseActivity;

/**
 * The registration screen.
 */
public class RegisterActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    /**
     * Registration that goes on with a third-party login's bundle.
     */
    public static void start(Context context, Bundle bundle) {
        context.startActivity(new Intent(context, RegisterActivity.class).putExtras(bundle));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_page;
    }

    @Override
    protected String getTitleText() {
        mTitleViewContainer.setVisibility(View.VISIBLE);
        return "注册";
    }

    @Override
    protected void initData() {
    }
}
