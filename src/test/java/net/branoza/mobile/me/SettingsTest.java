package net.branoza.mobile.me;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import net.branoza.mobile.Backend;
import net.branoza.mobile.R;
import net.branoza.mobile.activity.MainActivity;
import net.branoza.mobile.common.WebViewActivity;
import net.branoza.mobile.me.widget.SwitchButton;
import net.branoza.mobile.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Settings, opened from the signed-in me tab: push, the four web pages, sign-out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SettingsActivity settings(MainActivity main) {
        main.findViewById(R.id.itmv_my_settings).performClick();
        Intent intent = Account.started(main, SettingsActivity.class);
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    @Test
    public void pushTurnsOffAndOnAsStored() throws Exception {
        Account.signIn("guitar", "tabs123");
        SettingsActivity s = settings(Backend.openTab(4).get());
        SwitchButton push = (SwitchButton) s.findViewById(R.id.push_switch);
        assertTrue(push.isChecked());
        push.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(push.isChecked());
        push.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(0, SpUtils.getPushStatus());
        assertFalse(push.isChecked());
        push.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(1, SpUtils.getPushStatus());
        assertTrue(push.isChecked());
    }

    @Test
    public void eachPageOpensUnderItsTitle() throws Exception {
        Account.signIn("guitar", "tabs123");
        SettingsActivity s = settings(Backend.openTab(4).get());
        int[] entries = {R.id.itmv_suggestions, R.id.itmv_support, R.id.itmv_about_us, R.id.itmv_recharge};
        String[] titles = {"用户反馈", "支持者", "关于弦音坊", "充值拨片"};
        for (int i = 0; i < entries.length; i++) {
            s.findViewById(entries[i]).performClick();
            Intent intent = Account.started(s, WebViewActivity.class);
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.base_title)).getText().toString());
        }
    }

    @Test
    public void signOutForgetsTheAccountAndTheMeTabAsksToSignIn() throws Exception {
        Account.signIn("guitar", "tabs123");
        ActivityController<MainActivity> main = Backend.openTab(4);
        TextView nick = (TextView) main.get().findViewById(R.id.tv_nick_name);
        Backend.waitFor(() -> "guitar".equals(nick.getText().toString()));
        SettingsActivity s = settings(main.get());
        assertFalse(SpUtils.getUserAvatar().isEmpty());
        View logout = s.findViewById(R.id.tv_btn_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        assertTrue(s.isFinishing());
        assertFalse(SpUtils.isLogging());
        assertEquals("", SpUtils.getUsername());
        assertEquals("", SpUtils.getUserAvatar());
        assertTrue(SpUtils.getAllCookies().isEmpty());

        main.pause().resume();
        assertEquals("请先登录", nick.getText().toString());
        assertEquals(View.INVISIBLE, main.get().findViewById(R.id.ly_account_info).getVisibility());
        SettingsActivity signedOut = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.GONE, signedOut.findViewById(R.id.tv_btn_logout).getVisibility());
    }
}
