package net.branoza.mobile.me;

import android.content.Context;

import java.util.Map;

import net.branoza.mobile.home.domain.VideoIndexData;
import net.branoza.mobile.network.HttpMethods;
import net.branoza.mobile.video.domain.VideoContentInfo;

public class MyVideoActivity extends UserPageActivity<VideoContentInfo> {

    public static void start(Context context, String uid) {
        start(context, MyVideoActivity.class, uid);
    }

    @Override
    protected String getTitleText() {
        return title("视频");
    }

    @Override
    protected void load(Map<String, String> map) {
        HttpMethods.getInstance().userVideos(map, new Page<VideoIndexData>() {
            @Override
            public void onNext(VideoIndexData data) {
                show(data.list, null);
            }
        });
    }

    @Override
    protected String getText(VideoContentInfo item) {
        return item.vsubject + "\n" + item.vinfo;
    }
}
