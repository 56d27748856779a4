/*
 * Lets a user who signed in through a third-party platform attach that login to an existing
 * account. initData reads openid, token and platform from the launching intent's extras. login
 * checks the typed username and password and hands all five values to platformBind. platformBind
 * posts them with the common request parameters and finishes the passed activity when the reply
 * reports success. The register button forwards the same extras to RegisterActivity instead.
 */
package net.branoza.mobile.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;

import java.util.Map;

import net.branoza.mobile.R;
import net.branoza.mobile.common.BaseActivity;
import net.branoza.mobile.me.domain.BindkBean;
import net.branoza.mobile.network.ApiAbstractSubscriber;
import net.branoza.mobile.network.HttpMethods;
import net.branoza.mobile.service.JtsBackService;
import net.branoza.mobile.util.Net;
import net.branoza.mobile.util.SpUtils;
import net.branoza.mobile.util.Utils;

public class BindActivity extends BaseActivity {

    @BindView(R.id.et_username)
    EditText mUsernameEdit;

    @BindView(R.id.et_pwd)
    EditText mPasswordEdit;

    @BindView(R.id.register)
    View register;

    private Bundle mBundle;
    private String openid;
    private String token;
    private String username;
    private String password;
    private String platform;

    /**
     * start
     *
     * @param context     context
     * @param bundle bundle
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, BindActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind;
    }

    @Override
    protected String getTitleText() {
        // Makes the title bar container visible as a side effect of supplying the title text.
        mTitleViewContainer.setVisibility(View.VISIBLE);
        return "已有账号绑定";
    }

    @Override
    protected void initData() {
        initBundle();
    }

    @OnClick(R.id.tv_btn_submit)
    void login() {

        username = mUsernameEdit.getText().toString().trim();
        password = mPasswordEdit.getText().toString().trim();

        // Both checks show the same message, so the user is not told which field is empty.
        if (TextUtils.isEmpty(username)) {
            Utils.toast(this, " 账号或密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Utils.toast(this, " 账号或密码不能为空");
            return;
        }
        // openid, token and platform are null here if the activity started without extras.
        platformBind(this, openid, token, platform, username, password);
    }

    /**
     * Binds the third-party login to the account; the register screen binds its new account
     * through it too.
     */
    static void platformBind(final Activity activity, String openid, String token, String platform,
            String username, String password) {
        // The shared map from Net.getCommonMap gets the five binding values added on top of it.
        Map<String, String> map = Net.getCommonMap();

        map.put("openid", openid);
        map.put("token", token);
        map.put("platform", platform);
        map.put("username", username);
        map.put("password", password);


        ApiAbstractSubscriber<BindkBean> subscriber = new ApiAbstractSubscriber<BindkBean>() {

            @Override
            public void onCompleted() {
                Utils.dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Utils.dismissProgress();
            }

            @Override
            public void onNext(BindkBean loginBean) {
                // Success is decided by matching error_msg exactly against a fixed text, not by a
                // code, so any other message, including a changed wording, is shown as a failure
                // toast and the screen stays open.
                if ("绑定成功".equals(loginBean.error_msg)) {
                    Utils.toast(activity, loginBean.error_msg);
                    // The device id upload and the analytics account update use the stored
                    // username and uid, and run only when SpUtils reports a signed-in user.
                    if (SpUtils.isLogging()) {
                        JtsBackService.uploadDeviceId(activity);
                        final MANService manService = MANServiceProvider.getService();
                        manService.getMANAnalytics().updateUserAccount(SpUtils.getUsername(), SpUtils.getUid());
                    }
                    activity.finish();
                } else {
                    Utils.toast(activity, loginBean.error_msg);
                }

            }
        };
        HttpMethods.getInstance().platformBind(map, subscriber);
    }

    @OnClick(R.id.register)
    void register() {
        // Passing mBundle on keeps the third-party openid, token and platform for registration;
        // finish closes this screen.
        RegisterActivity.start(this,mBundle);
        finish();
    }

    public void onClick() {

    }

    private void initBundle() {

        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            openid = mBundle.getString("qq_login_openid");
            token = mBundle.getString("qq_login_token");
            platform = mBundle.getString("third_login_platform");

        }

    }


}
