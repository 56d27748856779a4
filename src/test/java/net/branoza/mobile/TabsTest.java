package net.branoza.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.branoza.mobile.activity.MainActivity;
import net.branoza.mobile.adapter.TextListAdapter;
import net.branoza.mobile.home.activity.SearchActivity;
import net.branoza.mobile.tab.HomeTabListFragment;
import net.branoza.mobile.tab.TabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home, tabs, video and forum tabs against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    private static final String[] FRAGMENTS = {"HomeFragment", "TabFragment", "VideoHomeFragment", "ForumFragment"};

    /**
     * The view of the fragment that the main screen shows on this tab.
     */
    private static View tab(int index) throws Exception {
        MainActivity a = Backend.openTab(index).get();
        return a.getSupportFragmentManager().findFragmentByTag(FRAGMENTS[index]).getView();
    }

    private static RecyclerView.Adapter<?> list(View content, int id) throws Exception {
        RecyclerView rv = (RecyclerView) content.findViewById(id);
        Backend.waitFor(() -> rv.getAdapter().getItemCount() > 0);
        return rv.getAdapter();
    }

    /**
     * The title bar opens search for this type.
     */
    private static void assertSearch(View content, int type) {
        content.findViewById(R.id.common_title_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf((Activity) content.getContext()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getIntExtra("type", 0));
    }

    @Test
    public void homeShowsTheIndexUnderItsPosterBanner() throws Exception {
        View content = tab(0);
        LinearLayout sections = (LinearLayout) content.findViewById(R.id.ll_sections);
        Backend.waitFor(() -> sections.getChildCount() > 0);
        String text = "";
        for (int i = 0; i < sections.getChildCount(); i++) text += ((TextView) sections.getChildAt(i)).getText() + "|";
        assertTrue(text, text.contains("|视频|远方的河 弹唱示范|"));
        assertEquals(4, ((android.support.v4.view.ViewPager) content.findViewById(R.id.vp)).getAdapter().getCount());
    }

    @Test
    public void tabsListsNewAndHotTabsPageByPage() throws Exception {
        View content = tab(1);
        assertEquals("最新吉他谱", ((TabLayout) content.findViewById(R.id.tl_tab)).getTabAt(0).getText());
        assertEquals("热门吉他谱", ((TabLayout) content.findViewById(R.id.tl_tab)).getTabAt(1).getText());
        TabFragment tabs = (TabFragment) ((MainActivity) content.getContext()).getSupportFragmentManager()
                .findFragmentByTag(FRAGMENTS[1]);
        HomeTabListFragment newTabs = (HomeTabListFragment) tabs.getChildFragmentManager().getFragments().get(0);
        TextListAdapter<?> adapter = (TextListAdapter<?>) list(newTabs.getView(), R.id.rv_list);
        assertEquals(10, adapter.getItemCount());
        assertTrue(adapter.hasMore());
        while (adapter.hasMore()) {
            int before = adapter.getItemCount();
            newTabs.loadData();
            Backend.waitFor(() -> adapter.getItemCount() > before);
        }
        int all = adapter.getItemCount();
        assertTrue(all > 10);
        newTabs.loadData();
        Thread.sleep(200);
        Backend.waitFor(() -> true);
        assertEquals(all, adapter.getItemCount());
        assertSearch(content, 1);
    }

    @Test
    public void videoFillsItsTwoColumnGrid() throws Exception {
        View content = tab(2);
        RecyclerView.Adapter<?> adapter = list(content, R.id.fragment_video_home_recycler_view);
        assertEquals(4, adapter.getItemCount());
        assertEquals(2, adapter.getItemViewType(0));
        assertSearch(content, 4);
    }

    @Test
    public void forumListsTheSections() throws Exception {
        RecyclerView rv = (RecyclerView) tab(3).findViewById(R.id.rv_list);
        Backend.waitFor(() -> rv.getAdapter().getItemCount() == 4);
        rv.measure(0, 0);
        rv.layout(0, 0, 400, 800);
        assertEquals("吉他交流  (3)", ((TextView) rv.getChildAt(3)).getText().toString());
    }
}
