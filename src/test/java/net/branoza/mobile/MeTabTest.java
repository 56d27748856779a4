package net.branoza.mobile;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import net.branoza.mobile.activity.MainActivity;
import net.branoza.mobile.me.Account;
import net.branoza.mobile.me.LoginActivity;
import net.branoza.mobile.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The me tab signed out, then signed in through the login screen, which reports the device.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @Test
    public void signedOutAsksToSignInAndSignedInShowsTheProfile() throws Exception {
        ActivityController<MainActivity> main = Backend.openTab(4);
        MainActivity a = main.get();
        TextView nick = (TextView) a.findViewById(R.id.tv_nick_name);
        assertEquals("请先登录", nick.getText().toString());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ly_account_info).getVisibility());
        nick.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Account.signIn("guitar", "tabs123");
        assertFalse(SpUtils.getAllCookies().isEmpty());
        Backend.waitFor(() -> "a1b2c3d4e5f60718".equals(Backend.start().deviceId("1")));

        main.pause().resume();
        Backend.waitFor(() -> "guitar".equals(nick.getText().toString()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ly_account_info).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_user_group).getVisibility());
        assertEquals("版主", ((TextView) a.findViewById(R.id.tv_user_group)).getText().toString());
    }
}
