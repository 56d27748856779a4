/*
 * Signs a user in with username and password, and offers registration and QQ login as exits from
 * this screen. login checks both fields, shows a progress dialog and posts the credentials. A
 * reply whose error_code is "0" goes to saveAccount, which stores the account through SpUtils and
 * reports it, and then the screen finishes; other codes show error_msg. The register link in the
 * title bar and the QQ button each start another screen and finish this one.
 */
package net.branoza.mobile.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;

import java.util.Map;

import net.branoza.mobile.R;
import net.branoza.mobile.common.BaseActivity;
import net.branoza.mobile.me.domain.LoginBean;
import net.branoza.mobile.network.ApiAbstractSubscriber;
import net.branoza.mobile.network.HttpMethods;
import net.branoza.mobile.service.JtsBackService;
import net.branoza.mobile.util.Net;
import net.branoza.mobile.util.SpUtils;
import net.branoza.mobile.util.StringUtil;
import net.branoza.mobile.util.Utils;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.tv_btn_submit)
    TextView tvBtnSubmit;

    /**
     * start
     *
     * @param context context
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected String getTitleText() {
        // Besides returning the title, this builds the register link and adds it to the title
        // container, so each call adds another link.
        mTitleViewContainer.setVisibility(View.VISIBLE);

        TextView tv = new TextView(this);
        tv.setText("注册");
        // The alpha byte aa makes the white text partly transparent.
        tv.setTextColor(Color.parseColor("#aaffffff"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tv.setPadding(Utils.dip2px(this, 20), 0, Utils.dip2px(this, 20), 0);
        tv.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // The link is right-aligned in the container and bottom-aligned with the title view.
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, mTitleView.getId());
        mTitleViewContainer.addView(tv, lp);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.start(LoginActivity.this);
                finish();
            }
        });

        return "登录";
    }

    @Override
    protected void initData() {
        roundButton(tvBtnSubmit);
    }

    /**
     * The submit button's look, which the register screen shares.
     */
    static void roundButton(TextView button) {
        // The cast requires the button's background to be a GradientDrawable, which is then
        // changed in place to 5 dp corners and the primary color.
        GradientDrawable gd = (GradientDrawable) button.getBackground();
        gd.setCornerRadius(Utils.dip2px(button.getContext(), 5));
        gd.setColor(button.getResources().getColor(R.color.colorPrimary));
    }

    @OnClick(R.id.tv_btn_submit)
    void login() {
        final String username = etUsername.getText().toString().trim();
        final String pwd = etPwd.getText().toString().trim();


        // Both trimmed values must be non-blank by StringUtil.isBlank; otherwise only the toast is
        // shown and no request is made.
        if (!StringUtil.isBlank(username) && !StringUtil.isBlank(pwd)) {

            ApiAbstractSubscriber<LoginBean> subscriber = new ApiAbstractSubscriber<LoginBean>() {
                @Override
                public void onNext(LoginBean loginBean) {
                    // error_code arrives as a string and is compared to "0" ignoring case.
                    if (loginBean.error_code.equalsIgnoreCase("0")) {
                        saveAccount(LoginActivity.this, loginBean);
                        finish();
                    } else {
                        Utils.toast(LoginActivity.this, loginBean.error_msg);
                    }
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
            };

            Map<String, String> map = Net.getCommonMap();

            map.put("username", username);
            map.put("password", pwd);

            // The progress dialog opened here is closed in the subscriber's onCompleted or onError
            // above.
            Utils.showEmptyProgress(this, false);
            HttpMethods.getInstance().login(map, subscriber);

        } else {
            Utils.toast(this, " 账号或密码不能为空");
        }

    }

    /**
     * Saves a signed-in account (login or registration) locally, then reports the device and
     * analytics account.
     */
    static void saveAccount(Context context, LoginBean loginBean) {
        // The account is written to SpUtils before the device upload and the analytics update run.
        SpUtils.saveUid(loginBean.uid);
        SpUtils.saveUserName(loginBean.username);
        SpUtils.saveUserEmail(loginBean.email);

        JtsBackService.uploadDeviceId(context);

        final MANService manService = MANServiceProvider.getService();
        manService.getMANAnalytics().updateUserAccount(loginBean.username, loginBean.uid);
    }

    @OnClick(R.id.qqLogin)
    public void onClick() {

        // The QQ sign-in URL is the site domain plus the plugin's login path; CallBackWebActivity
        // shows it under the given title, and this screen finishes.
        String domain = "https://www.tabsite.example";
        CallBackWebActivity.start(this, domain + "/source/plugin/bigapp/api/qqconnect/connect.php?mod=login&op=init&referer=forum.php&statfrom=login_simple", "QQ登录");
        finish();
    }

}
