package net.branoza.mobile.me;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import net.branoza.mobile.Backend;
import net.branoza.mobile.R;
import net.branoza.mobile.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login screen's refusals (its sign-in is in MeTabTest), registering through its register link, its QQ login,
 * and binding the QQ login to an account.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static LoginActivity login() throws Exception {
        Backend.start();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Types the account, sends it, and waits for the toast.
     */
    private static void refused(LoginActivity login, String username, String password, String message)
            throws Exception {
        ShadowToast.reset();
        Account.type(login, username, password);
        Backend.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(SpUtils.isLogging());
    }

    @Test
    public void wrongPasswordUnknownUserAndEmptyFieldAreRefused() throws Exception {
        LoginActivity login = login();
        refused(login, "guitar", "wrong", "密码错误");
        refused(login, "nobody", "tabs123", "用户不存在");
        refused(login, "guitar", "   ", " 账号或密码不能为空");
        refused(login, "", "tabs123", " 账号或密码不能为空");
    }

    @Test
    public void registerLinkOpensRegistration() throws Exception {
        LoginActivity login = login();
        ViewGroup title = (ViewGroup) login.findViewById(R.id.base_title_container);
        title.getChildAt(title.getChildCount() - 1).performClick();
        Intent intent = Account.started(login, RegisterActivity.class);
        assertTrue(login.isFinishing());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        ((EditText) register.findViewById(R.id.et_email)).setText("dan@example.com");
        Account.type(register, "dan", "song321");
        Backend.waitFor(register::isFinishing);
        assertEquals("dan", SpUtils.getUsername());
        register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        ((EditText) register.findViewById(R.id.et_email)).setText("dan2@example.com");
        Account.type(register, "dan", "other");
        Backend.waitFor(() -> "用户名已被注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
    }

    @Test
    public void qqLoginCallbackBindsTheAccountOrGoesOnToRegister() throws Exception {
        LoginActivity login = login();
        login.findViewById(R.id.qqLogin).performClick();
        Intent web = Account.started(login, CallBackWebActivity.class);
        CallBackWebActivity page = Robolectric.buildActivity(CallBackWebActivity.class, web).setup().get();
        assertEquals("QQ登录", ((TextView) page.findViewById(R.id.base_title)).getText().toString());
        WebView webView = (WebView) page.findViewById(R.id.web_view);
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("qqconnect/connect.php?mod=login"));

        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "https://www.tabsite.example/connect.php?mod=login&op=init"));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "https://www.tabsite.example/connect.php?mod=login&op=callback&openid=QQ42&token=t0k"));
        assertTrue(page.isFinishing());
        Intent bindIntent = Account.started(page, BindActivity.class);
        assertEquals("QQ42", bindIntent.getStringExtra("qq_login_openid"));

        BindActivity bind = Robolectric.buildActivity(BindActivity.class, bindIntent).setup().get();
        Account.type(bind, "laoli", "wrong");
        Backend.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        Account.type(bind, "laoli", "strum789");
        Backend.waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(bind.isFinishing());

        bind = Robolectric.buildActivity(BindActivity.class, bindIntent).setup().get();
        bind.findViewById(R.id.register).performClick();
        Intent register = Account.started(bind, RegisterActivity.class);
        assertEquals("t0k", register.getStringExtra("qq_login_token"));
        assertEquals("qq", register.getStringExtra("third_login_platform"));
        assertTrue(bind.isFinishing());
    }
}
