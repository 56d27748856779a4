package net.branoza.mobile.me;

import android.content.Context;

public class MyVideoActivity extends UserPageActivity {

    public static void start(Context context, String uid) {
        start(context, MyVideoActivity.class, uid);
    }

    @Override
    protected String getTitleText() {
        return title("视频");
    }
}
