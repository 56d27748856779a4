package net.branoza.mobile.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import net.branoza.mobile.Backend;
import net.branoza.mobile.R;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in through the login screen, and the screen that an activity opened last.
 */
public class Account {

    public static void signIn(String username, String password) throws Exception {
        Backend.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, username, password);
        Backend.waitFor(login::isFinishing);
    }

    static void type(Activity a, String username, String password) {
        ((EditText) a.findViewById(R.id.et_username)).setText(username);
        ((EditText) a.findViewById(R.id.et_pwd)).setText(password);
        a.findViewById(R.id.tv_btn_submit).performClick();
    }

    /**
     * The intent of the screen that this activity started last, which must be of this class.
     */
    static Intent started(Activity from, Class<?> page) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
