package net.branoza.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import net.branoza.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo viewer, opened by its own start: paging with previous and next, and both ends.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {
    private static final ArrayList<String> PATHS = new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg",
            "/sdcard/c.jpg"));

    private static PhotoViewActivity open(int position) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoViewActivity.start(from, PATHS, position);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
    }

    private static void assertShown(PhotoViewActivity a, String num, int pre, int next) {
        assertEquals(num, ((TextView) a.findViewById(R.id.photo_view_num)).getText().toString());
        assertEquals(pre, a.findViewById(R.id.photo_view_pre).getVisibility());
        assertEquals(next, a.findViewById(R.id.photo_view_next).getVisibility());
    }

    @Test
    public void pagesThroughTheImagesAndStopsAtBothEnds() {
        PhotoViewActivity a = open(1);
        assertShown(a, "2/3", View.VISIBLE, View.VISIBLE);
        a.findViewById(R.id.photo_view_next).performClick();
        assertShown(a, "3/3", View.VISIBLE, View.INVISIBLE);
        a.findViewById(R.id.photo_view_next).performClick();
        assertEquals("已经是最后一张", ShadowToast.getTextOfLatestToast());
        assertShown(a, "3/3", View.VISIBLE, View.INVISIBLE);
        a.findViewById(R.id.photo_view_pre).performClick();
        a.findViewById(R.id.photo_view_pre).performClick();
        assertShown(a, "1/3", View.INVISIBLE, View.VISIBLE);
        a.findViewById(R.id.photo_view_pre).performClick();
        assertEquals("已经是第一张", ShadowToast.getTextOfLatestToast());
        assertShown(a, "1/3", View.INVISIBLE, View.VISIBLE);
        a.findViewById(R.id.photo_view_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void positionPastTheEndShowsTheFirstAndNoImagesOpenNothing() {
        assertShown(open(5), "1/3", View.INVISIBLE, View.VISIBLE);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoViewActivity.start(from, new ArrayList<String>(), 0);
        assertNull(shadowOf(from).getNextStartedActivity());
        assertEquals("没有图片", ShadowToast.getTextOfLatestToast());
    }
}
