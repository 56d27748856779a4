package net.branoza.mobile.me;

import android.content.Context;

public class MyCollectionActivity extends UserPageActivity {

    public static void start(Context context, String uid) {
        start(context, MyCollectionActivity.class, uid);
    }

    @Override
    protected String getTitleText() {
        return title("琴包");
    }
}
