package net.branoza.mobile.me;

import android.content.Context;

import java.util.Map;

import net.branoza.mobile.forum.domain.CollectionItem;
import net.branoza.mobile.forum.domain.CollectionsData;
import net.branoza.mobile.network.HttpMethods;

public class MyCollectionActivity extends UserPageActivity<CollectionItem> {

    public static void start(Context context, String uid) {
        start(context, MyCollectionActivity.class, uid);
    }

    @Override
    protected String getTitleText() {
        return title("琴包");
    }

    @Override
    protected void load(Map<String, String> map) {
        HttpMethods.getInstance().collections(map, new Page<CollectionsData>() {
            @Override
            public void onNext(CollectionsData data) {
                show(data.collection, data.need_more);
            }
        });
    }

    @Override
    protected String getText(CollectionItem item) {
        return item.name;
    }
}
