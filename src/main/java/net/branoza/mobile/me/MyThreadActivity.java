package net.branoza.mobile.me;

import android.content.Context;

public class MyThreadActivity extends UserPageActivity {

    public static void start(Context context, String uid) {
        start(context, MyThreadActivity.class, uid);
    }

    @Override
    protected String getTitleText() {
        return title("帖子");
    }
}
