package net.branoza.mobile.me;

import android.content.Context;

import java.util.Map;

import net.branoza.mobile.network.HttpMethods;
import net.branoza.mobile.tab.domain.TabListData;
import net.branoza.mobile.tab.domain.TabListItem;

public class MyThreadActivity extends UserPageActivity<TabListItem> {

    public static void start(Context context, String uid) {
        start(context, MyThreadActivity.class, uid);
    }

    @Override
    protected String getTitleText() {
        return title("帖子");
    }

    @Override
    protected void load(Map<String, String> map) {
        HttpMethods.getInstance().userThreads(map, new Page<TabListData>() {
            @Override
            public void onNext(TabListData data) {
                show(data.list, data.need_more);
            }
        });
    }

    @Override
    protected String getText(TabListItem item) {
        return item.subject + "\n" + item.author + " · " + item.views;
    }
}
