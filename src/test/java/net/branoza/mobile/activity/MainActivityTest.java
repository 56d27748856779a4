package net.branoza.mobile.activity;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import net.branoza.mobile.Backend;
import net.branoza.mobile.forum.ForumFragment;
import net.branoza.mobile.home.HomeFragment;
import net.branoza.mobile.me.MeHomeFragment;
import net.branoza.mobile.tab.TabFragment;
import net.branoza.mobile.video.VideoHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final Class<?>[] FRAGMENTS = {HomeFragment.class, TabFragment.class, VideoHomeFragment.class,
            ForumFragment.class, MeHomeFragment.class};

    /**
     * Exactly the fragment and the tab of this index are shown and selected.
     */
    private static void assertTab(MainActivity a, int index) {
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fm = a.getSupportFragmentManager();
        View[] tabs = {a.mHome, a.mMusic, a.mVideo, a.mCommunity, a.mMe};
        for (int i = 0; i < FRAGMENTS.length; i++) {
            Fragment f = fm.findFragmentByTag(FRAGMENTS[i].getSimpleName());
            assertEquals(FRAGMENTS[i].getSimpleName(), i == index, f.isVisible());
            assertEquals(i == index, tabs[i].isSelected());
        }
    }

    @Test
    public void aTapSwitchesTheFragmentAndTheTab() throws Exception {
        Backend.start();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTab(a, 0);
        a.mVideo.performClick();
        assertTab(a, 2);
        a.mMe.performClick();
        assertTab(a, 4);
        a.mHome.performClick();
        assertTab(a, 0);
    }

    @Test
    public void startOpensTheGivenTabAndARestoreKeepsTheShownOne() throws Exception {
        ActivityController<MainActivity> controller = Backend.openTab(3);
        assertTab(controller.get(), 3);
        controller.get().mMusic.performClick();
        assertTab(controller.get(), 1);
        controller.recreate();
        assertTab(controller.get(), 1);
    }
}
