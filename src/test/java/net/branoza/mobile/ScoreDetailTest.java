package net.branoza.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.branoza.mobile.activity.ArtistDetailActivity;
import net.branoza.mobile.activity.ScoreShowActivity;
import net.branoza.mobile.adapter.TextListAdapter;
import net.branoza.mobile.forum.activity.ArewardActivity;
import net.branoza.mobile.forum.activity.CollectionActivity;
import net.branoza.mobile.forum.widget.CollectionCreateDialog;
import net.branoza.mobile.history.HistoryManager;
import net.branoza.mobile.history.HistoryRecord;
import net.branoza.mobile.me.Account;
import net.branoza.mobile.me.LoginActivity;
import net.branoza.mobile.tab.HomeTabListFragment;
import net.branoza.mobile.tab.TabFragment;
import net.branoza.mobile.tab.activity.ScoreDetailActivity;
import net.branoza.mobile.tab.activity.TabDisplayActivity;
import net.branoza.mobile.tab.fragment.VideoListFragment;
import net.branoza.mobile.tab.widget.ReplyDialog;
import net.branoza.mobile.util.SpUtils;

import org.herac.tuxguitar.android.activity.TGActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The score detail (job 13) against the backend replacement, with collections (14), replies (15)
 * and the video player (16) that it joins.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreDetailTest {

    private static ScoreDetailActivity open(String tid) throws Exception {
        Backend.start();
        Intent intent = new Intent().putExtra("tid", tid);
        ScoreDetailActivity a = Robolectric.buildActivity(ScoreDetailActivity.class, intent).setup().get();
        Backend.waitFor(() -> a.getmTitle() != null);
        return a;
    }

    /**
     * Clicks the view and answers the activity that it starts from a, waiting for one.
     */
    private static Intent click(Activity a, View view) throws Exception {
        view.performClick();
        Intent[] started = new Intent[1];
        Backend.waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Lays the list out and answers the view of its item at this position.
     */
    private static View item(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 400, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextListAdapter<?> discussion(ScoreDetailActivity a) {
        return (TextListAdapter<?>) ((RecyclerView) a.findViewById(R.id.scoredetail_fl_discuss)
                .findViewById(R.id.rv_list)).getAdapter();
    }

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void aTabListItemOpensItsScoreDetail() throws Exception {
        TabFragment tabs = (TabFragment) Backend.openTab(1).get().getSupportFragmentManager()
                .findFragmentByTag("TabFragment");
        HomeTabListFragment newTabs = (HomeTabListFragment) tabs.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = (RecyclerView) newTabs.getView().findViewById(R.id.rv_list);
        Backend.waitFor(() -> list.getAdapter().getItemCount() > 0);
        Intent intent = click(newTabs.getActivity(), item(list, 0));
        assertEquals(ScoreDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", intent.getStringExtra("tid"));
    }

    @Test
    public void theHeadComesFromTheFirstPageAndTheDiscussionGrowsPageByPage() throws Exception {
        ScoreDetailActivity a = open("101");
        assertEquals("远方的河 吉他谱", a.getmTitle());
        assertEquals("青石乐队", text(a.findViewById(R.id.scoredetail_actv_artist)));
        assertEquals("弹唱 民谣", text(a.findViewById(R.id.scoredetail_tv_tags)));
        assertEquals("热度: 5230", text(a.findViewById(R.id.scoredetail_tv_hot)));
        TextListAdapter<?> posts = discussion(a);
        assertEquals(10, posts.getItemCount());
        assertTrue(posts.hasMore());
        a.loadThread();
        Backend.waitFor(() -> posts.getItemCount() == 12);
        assertTrue(!posts.hasMore());
        Intent share = click(a, a.findViewById(R.id.scoredetail_actv_share));
        assertEquals("远方的河 吉他谱 - 青石乐队",
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        int players = 0;
        for (Object f : a.getSupportFragmentManager().getFragments()) if (f instanceof VideoListFragment) players++;
        assertEquals(1, players);
    }

    @Test
    public void aGtpScoreIsDownloadedOnceThenOpenedFromTheCacheUntilItsFileIsGone() throws Exception {
        ScoreDetailActivity a = open("101");
        Intent first = click(a, a.findViewById(R.id.scoredetail_actv_practice));
        assertEquals(TGActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("远方的河 吉他谱", first.getSerializableExtra("title"));
        File score = new File(first.getData().getPath());
        assertEquals(31, score.length());
        HistoryRecord record = HistoryManager.getInstance(a).getRecords().get(0);
        assertEquals("101", record.id);
        assertEquals("1", record.tabType);
        assertEquals("青石乐队", record.artist);

        assertEquals(first.getData(), click(a, a.findViewById(R.id.btn_floating)).getData());
        assertTrue(score.delete());
        assertNotEquals(first.getData(), click(a, a.findViewById(R.id.btn_floating)).getData());
        assertEquals(1, HistoryManager.getInstance(a).getRecords().size());
    }

    @Test
    public void theSongPageShowsTheLyricAndTheScoreNotesWhereThereAreAny() throws Exception {
        ScoreDetailActivity a = open("101");
        Intent intent = click(a, a.findViewById(R.id.scoredetail_aciv_special));
        LinearLayout content = (LinearLayout) build(ScoreShowActivity.class, intent).findViewById(R.id.ll_tab_content);
        assertEquals("河水向东流\n我在岸边走\n\n标准调弦 EADGBE，变调夹 2 品", text(content.getChildAt(0)));

        a = open("102");
        a.findViewById(R.id.scoredetail_aciv_special).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有更多信息...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void otherScoresShowTheirTextAndCopyrightedOnesStayClosed() throws Exception {
        ScoreDetailActivity a = open("102");
        Intent intent = click(a, a.findViewById(R.id.scoredetail_actv_practice));
        LinearLayout content = (LinearLayout) build(TabDisplayActivity.class, intent).findViewById(R.id.ll_tab_content);
        assertTrue(text(content.getChildAt(0)).startsWith("[Intro] C G Am F"));

        a = open("112");
        a.findViewById(R.id.scoredetail_actv_practice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("版权原因,暂不开放", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aPdfScoreIsDownloadedThenHandedToTheSystemsViewer() throws Exception {
        ScoreDetailActivity a = open("105");
        TabDisplayActivity display = build(TabDisplayActivity.class,
                click(a, a.findViewById(R.id.scoredetail_actv_practice)));
        Intent[] viewer = new Intent[1];
        Backend.waitFor(() -> (viewer[0] = shadowOf(display).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, viewer[0].getAction());
        assertEquals("application/pdf", viewer[0].getType());
        // The provider serves the app's cache directory under the file's own path.
        File pdf = new File(display.getCacheDir(), viewer[0].getData().getPath());
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.US_ASCII).startsWith("%PDF"));
    }

    @Test
    public void collectingSignsInFirstThenSavesIntoAPickedOrANewCollection() throws Exception {
        ScoreDetailActivity a = open("102");
        View collect = a.findViewById(R.id.scoredetail_actv_collect);
        assertEquals(LoginActivity.class.getName(), click(a, collect).getComponent().getClassName());
        Account.signIn("guitar", "tabs123");
        collect.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("102", intent.getStringExtra("tid"));

        CollectionActivity pick = build(CollectionActivity.class, intent);
        RecyclerView list = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rcy_content);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        item(list, 0).performClick();
        Backend.waitFor(pick::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("成功收藏到琴包", ShadowToast.getTextOfLatestToast());

        CollectionActivity create = build(CollectionActivity.class, intent);
        RecyclerView list2 = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rcy_content);
        Backend.waitFor(() -> list2.getAdapter().getItemCount() == 2);
        item(list2, 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CollectionCreateDialog);
        ((EditText) dialog.findViewById(R.id.et_name)).setText("练习曲");
        dialog.findViewById(R.id.tv_btn_submit).performClick();
        Backend.waitFor(create::isFinishing);

        build(CollectionActivity.class, intent);
        RecyclerView list3 = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rcy_content);
        Backend.waitFor(() -> list3.getAdapter().getItemCount() == 3);
        assertEquals("练习曲", text(item(list3, 1)));
    }

    @Test
    public void praiseGoesToTheFirstPostAfterPagingOnceSignedIn() throws Exception {
        ScoreDetailActivity a = open("101");
        a.loadThread();
        Backend.waitFor(() -> discussion(a).getItemCount() == 12);
        Intent intent = click(a, a.findViewById(R.id.scoredetail_actv_praise));
        ArewardActivity praise = build(ArewardActivity.class, intent);
        assertEquals("guitar: 原版调 C，扫弦节奏 ↓ ↓↑ ↑↓↑", text(praise.findViewById(R.id.tv_areward_info)));
        assertEquals(LoginActivity.class.getName(),
                click(praise, praise.findViewById(R.id.tv_btn_submit)).getComponent().getClassName());
        Account.signIn("guitar", "tabs123");
        praise.findViewById(R.id.tv_btn_submit).performClick();
        Backend.waitFor(praise::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("赞赏成功"));
    }

    @Test
    public void theArtistPageListsTheArtistsTabs() throws Exception {
        ScoreDetailActivity a = open("101");
        ArtistDetailActivity artist = build(ArtistDetailActivity.class,
                click(a, a.findViewById(R.id.scoredetail_actv_artist)));
        RecyclerView list = (RecyclerView) artist.findViewById(R.id.rv_list);
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("1", artist.getIntent().getStringExtra("fid"));

        ScoreDetailActivity failed = build(ScoreDetailActivity.class, new Intent().putExtra("tid", "999"));
        Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        failed.findViewById(R.id.scoredetail_actv_artist).performClick();
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(failed).getNextStartedActivity());
    }

    @Test
    public void aReplySignsInFirstThenShowsAtTheEndOfTheDiscussion() throws Exception {
        ScoreDetailActivity a = open("104");
        a.findViewById(R.id.tv_reply).performClick();
        ReplyDialog dialog = (ReplyDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("新的回复");
        assertEquals(LoginActivity.class.getName(),
                click(a, dialog.findViewById(R.id.iv_send)).getComponent().getClassName());
        Account.signIn("guitar", "tabs123");
        dialog.findViewById(R.id.iv_send).performClick();
        TextListAdapter<?> posts = discussion(a);
        Backend.waitFor(() -> posts.getItemCount() == 3);
        assertEquals("guitar: 新的回复", text(item((RecyclerView) a.findViewById(R.id.rv_list), 2)));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void videosPlayYoukuInPlaceOpenBilibiliOutsideTakeCommentsAndLeaveFullScreenOnBack() throws Exception {
        Account.signIn("guitar", "tabs123");
        ScoreDetailActivity a = open("101");
        WebView web = (WebView) a.findViewById(R.id.wv_video);
        assertEquals("http://player.youku.com/embed/XK1", shadowOf(web).getLastLoadedUrl());

        EditText comment = (EditText) a.findViewById(R.id.vcrv_reply).findViewById(R.id.et_content);
        for (String words : new String[]{"好听", "再来一遍"}) {
            comment.setText(words);
            a.findViewById(R.id.vcrv_reply).findViewById(R.id.iv_send).performClick();
            Backend.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.VISIBLE, comment.getVisibility());
            ShadowToast.reset();
        }

        RecyclerView videos = (RecyclerView) a.findViewById(R.id.scoredetail_fl_videos).findViewById(R.id.rv_list);
        item(videos, 1).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_video).getVisibility());
        Intent intent = click(a, a.findViewById(R.id.iv_video));
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://video.example/v/2", intent.getDataString());

        item(videos, 0).performClick();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.iv_video).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.view_play_icon).getVisibility());
        a.findViewById(R.id.btn_fullscreen).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // ButterKnife takes clicks again only once its post has run
        a.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertTrue(!a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
