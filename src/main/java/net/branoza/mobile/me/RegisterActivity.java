package net.branoza.mobile.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;

import net.branoza.mobile.R;
import net.branoza.mobile.common.BaseActivity;
import net.branoza.mobile.me.domain.LoginBean;
import net.branoza.mobile.network.ApiAbstractSubscriber;
import net.branoza.mobile.network.HttpMethods;
import net.branoza.mobile.util.Net;
import net.branoza.mobile.util.StringUtil;
import net.branoza.mobile.util.Utils;

/**
 * The registration screen. A new account is saved as a login's is, and bound to the third-party login that
 * the start bundle carries, if any; then the screen closes.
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
        return R.layout.activity_register;
    }

    @Override
    protected String getTitleText() {
        mTitleViewContainer.setVisibility(View.VISIBLE);
        return "注册";
    }

    @Override
    protected void initData() {
        LoginActivity.roundButton((TextView) findViewById(R.id.tv_btn_submit));
        findViewById(R.id.tv_btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String username = text(R.id.et_username);
        final String pwd = text(R.id.et_pwd);
        String email = text(R.id.et_email);
        if (StringUtil.isBlank(username) || StringUtil.isBlank(pwd) || StringUtil.isBlank(email)) {
            Utils.toast(this, getString(R.string.register_empty));
            return;
        }
        Map<String, String> map = Net.getCommonMap();
        map.put("username", username);
        map.put("password", pwd);
        map.put("email", email);
        Utils.showEmptyProgress(this, false);
        HttpMethods.getInstance().register(map, new ApiAbstractSubscriber<LoginBean>() {
            @Override
            public void onNext(LoginBean loginBean) {
                if (!"0".equals(loginBean.error_code)) {
                    Utils.toast(RegisterActivity.this, loginBean.error_msg);
                    return;
                }
                LoginActivity.saveAccount(RegisterActivity.this, loginBean);
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    BindActivity.platformBind(RegisterActivity.this, bundle.getString("qq_login_openid"),
                            bundle.getString("qq_login_token"), bundle.getString("third_login_platform"), username, pwd);
                }
                finish();
            }

            @Override
            public void onCompleted() {
                Utils.dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Utils.dismissProgress();
            }
        });
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }
}
