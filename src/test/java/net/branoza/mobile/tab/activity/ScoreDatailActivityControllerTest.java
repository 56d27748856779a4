package net.branoza.mobile.tab.activity;

import android.content.Intent;

import java.util.ArrayList;

import net.branoza.mobile.Backend;
import net.branoza.mobile.R;
import net.branoza.mobile.forum.domain.ThreadData;
import net.branoza.mobile.tab.domain.TabDetailData;
import net.branoza.mobile.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ScoreDatailActivityControllerTest {

    /**
     * A page with no tab part and no posts still sets the head, and collecting from it says that
     * the data is wrong.
     */
    @Test
    public void aPageWithoutTabOrPostsSetsTheHeadAndCollectingSaysTheDataIsWrong() throws Exception {
        Backend.start();
        ScoreDetailActivity a = Robolectric.buildActivity(ScoreDetailActivity.class,
                new Intent().putExtra("tid", "0")).setup().get();
        ScoreDatailActivityController controller = ScoreDatailActivityController.getInstance();
        controller.setActivity(a);
        TabDetailData page = new TabDetailData();
        page.thread = new ThreadData();
        page.thread.subject = "无谱";
        page.postlist = new ArrayList<>();
        controller.new TabDetailSubscriber().onNext(page);
        assertEquals("无谱", a.getmTitle());

        SpUtils.saveUid("1");
        controller.getOnClickListner().onClick(a.findViewById(R.id.scoredetail_actv_collect));
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
    }
}
