/*
 * Runs the settings screen. The logout button shows only while the user is logged in, and the push
 * switch mirrors a push status kept in SpUtils. Tapping the switch flips that stored status and
 * re-registers with the cloud push service, binding or unbinding the account. The list items open
 * pages in WebViewActivity. Logout clears the login, unbinds push, resets the analytics account
 * and closes the screen.
 */
package net.branoza.mobile.me;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.orhanobut.logger.Logger;

import net.branoza.mobile.R;
import net.branoza.mobile.common.BaseActivity;
import net.branoza.mobile.common.WebViewActivity;
import net.branoza.mobile.me.widget.IconTextMoreView;
import net.branoza.mobile.me.widget.SwitchButton;
import net.branoza.mobile.util.SpUtils;

import okhttp3.Cookie;

/**
 * 设置
 */

public class SettingsActivity extends BaseActivity {

    @BindView(R.id.tv_btn_logout)
    TextView tvBtnLogout;
    @BindView(R.id.activity_settings)
    LinearLayout activitySettings;
    @BindView(R.id.push_switch)
    SwitchButton pushSwitch;
    @BindView(R.id.push_layout)
    LinearLayout pushLayout;
    @BindView(R.id.itmv_suggestions)
    IconTextMoreView itmvSuggestions;
    @BindView(R.id.itmv_support)
    IconTextMoreView itmvSupport;
    @BindView(R.id.itmv_about_us)
    IconTextMoreView itmvAboutUs;

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected String getTitleText() {
        // Besides supplying the title, this shows the title bar container inherited from
        // BaseActivity, so the bar is visible whenever the base class asks for the title.
        mTitleViewContainer.setVisibility(View.VISIBLE);
        return "设置";
    }

    @Override
    protected void initData() {

        //是否显示退出登录按钮
        if (SpUtils.isLogging()) {
            tvBtnLogout.setVisibility(View.VISIBLE);
        } else {
            tvBtnLogout.setVisibility(View.GONE);
        }

        //开关状态
        pushSwitch.setChecked(SpUtils.getPushStatus() == 1);
        // The listener returns true for every event, so the switch never toggles itself. Its
        // checked state changes only by being re-read from SpUtils after a release.
        pushSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    updatePushStatus();
                    // The switch is reset from storage rather than flipped, so it always shows
                    // whatever status updatePushStatus left stored.
                    pushSwitch.setChecked(SpUtils.getPushStatus() == 1);
                }
                return true;
            }
        });
    }

    /**
     * Only a stored value of 1 counts as open. Any other value, including one never written, takes
     * the open branch, so the first tap on a fresh install calls openPush.
     */
    private void updatePushStatus() {
        if (SpUtils.getPushStatus() == 1) {
            //update to close
            SpUtils.closePush();
        } else {
            //update to open
            SpUtils.openPush();
        }
        // The status is read again after the write rather than derived from the branch, so
        // updatePush receives exactly what the store now reports.
        updatePush(SpUtils.getPushStatus() == 1);
    }

    /**
     * The register call is made on every toggle and its success is ignored. The bind or unbind
     * below is issued right away without waiting for register's callback, and each callback only
     * logs.
     */
    private void updatePush(boolean isOpen) {
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(getApplicationContext(), new CommonCallback() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Logger.e("[register] failed errorCode " + errorCode + " errorMessage " + errorMessage);
            }
        });

        if (isOpen) {
            // The account is bound under the uid stored in SpUtils, so turning push on ties
            // notifications to the logged-in user.
            pushService.bindAccount(SpUtils.getUid(), new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    Logger.e(response);
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    Logger.e(String.format("%s:%s", errorCode, errorMessage));
                }
            });
        } else {
            pushService.unbindAccount(new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    Logger.e(response);
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    Logger.e(String.format("%s:%s", errorCode, errorMessage));
                }
            });
        }
    }

    @OnClick(R.id.itmv_suggestions)
    void startSuggestionsActivity() {
        WebViewActivity.start(this, "http://form.mikecrm.com/SSfEXX", "用户反馈");
    }

    @OnClick(R.id.itmv_support)
    void startSupportActivity() {
        WebViewActivity.start(this, "http://www.guitar-portal.example/portal.php?mod=topic&topicid=11", "支持者");
    }

    @OnClick(R.id.itmv_about_us)
    void startAboutUsActivity() {
        WebViewActivity.start(this, "http://www.guitar-portal.example/portal.php?mod=topic&topicid=12", "关于弦音坊");
    }

    /**
     * This item has no bound field and is reached only through this click binding.
     */
    @OnClick(R.id.itmv_recharge)
    void startRechargeActivity() {
        WebViewActivity.start(this, "https://weidian.com/item.html?itemID=1948242370", "充值拨片");
    }

    @OnClick(R.id.tv_btn_logout)
    void logout() {
        // The login is cleared first. The cookie loop that follows only logs the name of each
        // stored cookie and does not remove any.
        SpUtils.loginOut();
        if (!SpUtils.getAllCookies().isEmpty()) {
            for (Cookie cookie : SpUtils.getAllCookies()) {
                Logger.e(cookie.name());
            }
        } else {
            Logger.e("cookie is empty");
        }

        CloudPushService pushService = PushServiceFactory.getCloudPushService();

        // The account is unbound on logout whatever the stored push status, so the logged-out
        // device stops receiving that user's pushes.
        pushService.unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.e(response);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Logger.e(String.format("%s:%s", errorCode, errorMessage));
            }
        });

        MANService manService = MANServiceProvider.getService();
        // Empty strings are passed as the analytics user account.
        manService.getMANAnalytics().updateUserAccount("", "");

        // The screen closes at once. The unbind callback may still run afterwards, and it only
        // logs.
        finish();
    }

}
