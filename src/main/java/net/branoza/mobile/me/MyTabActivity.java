package net.branoza.mobile.me;

import android.content.Context;

public class MyTabActivity extends UserPageActivity {

    public static void start(Context context, String uid) {
        start(context, MyTabActivity.class, uid);
    }

    @Override
    protected String getTitleText() {
        return title("曲谱");
    }
}
