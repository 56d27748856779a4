/*
 * Drives the score detail screen of ScoreDetailActivity. It loads the thread page by page, gives
 * the first page's artist, tags, cover, title and videos to the activity, and passes every page to
 * the discussion area. It also handles the screen's button clicks. setActivity must be called
 * first, since loading, the subscribers and the click listener all use mActivity. Two snapshots
 * are kept: the latest response, and the latest response with score content. To open a GTP score
 * it looks up CacheManager by attachment id, or downloads and caches the file when absent, then
 * hands the file path to JTSActionProcesser.
 */
package net.branoza.mobile.tab.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.util.List;
import java.util.Map;

import net.branoza.mobile.R;
import net.branoza.mobile.action.DownloadAction;
import net.branoza.mobile.action.JTSActionProcesser;
import net.branoza.mobile.action.ShowGtpAction;
import net.branoza.mobile.activity.ArtistDetailActivity;
import net.branoza.mobile.activity.ScoreShowActivity;
import net.branoza.mobile.conf.AppConf;
import net.branoza.mobile.download.CacheManager;
import net.branoza.mobile.download.DownloadListener;
import net.branoza.mobile.forum.activity.ArewardActivity;
import net.branoza.mobile.forum.activity.CollectionActivity;
import net.branoza.mobile.forum.domain.ThreadData;
import net.branoza.mobile.forum.domain.ThreadPostItem;
import net.branoza.mobile.history.HistoryManager;
import net.branoza.mobile.history.HistoryRecord;
import net.branoza.mobile.me.LoginActivity;
import net.branoza.mobile.network.HttpMethods;
import net.branoza.mobile.tab.domain.GtpEntity;
import net.branoza.mobile.tab.domain.TabDetailData;
import net.branoza.mobile.util.Net;
import net.branoza.mobile.util.SpUtils;
import net.branoza.mobile.util.Utils;

import rx.Subscriber;

public class ScoreDatailActivityController {
    private static final String TAG = "ScoreDatailActivity";
    /**
     * Filled lazily by getTid from the activity while it is empty; it is public, so callers may
     * also set it directly.
     */
    public String tid;
    private ScoreDetailActivity mActivity;
    public final static int PAGE_FIRST = 0;
    public final static int PAGE_NEXT = 1;
    public final static int PAGE_CURRENT = 2;
    public final static int PAGE_PREVIOUS = -1;
    /**
     * Set when a request starts and cleared by onNext, onCompleted or onError. While it is true,
     * loadThread only shows a busy toast and sends no second request.
     */
    private boolean isLoading = false;
    /**
     * 数据包装类
     */
    private TabDetailData mThreadDetailData;
    /**
     * Every response overwrites mThreadDetailData, but this keeps the most recent response whose
     * tab has gtp, pdf, txt or img. A later page without them therefore keeps the score that the
     * view and special buttons use.
     */
    private TabDetailData mTabDetailDataWithTab;
    /**
     * Taken from the first page only; the praise button needs it.
     */
    private ThreadPostItem mFirstPost;

    public String getTid() {
        // isEmpty covers both null and "", so the activity is asked again on each call until it
        // returns a non-empty id.
        if (TextUtils.isEmpty(tid)) {
            tid = mActivity.getTid();
        }
        return tid;
    }

    public void setActivity(ScoreDetailActivity activity) {
        mActivity = activity;
        mAubscriber = new TabDetailSubscriber();
    }

    private ScoreDatailActivityController() {

    }

    /**
     * Returns a new controller on every call; the private constructor forces creation through
     * here.
     */
    public static ScoreDatailActivityController getInstance() {
        return new ScoreDatailActivityController();
    }

    // 页数
    public int pageIndex = 1; // start page index

    Subscriber<TabDetailData> mAubscriber;

    /**
     * Requests page pageIndex of thread mTid with the common parameters. The page number advances
     * only in onNext, so after an error the same page is requested again. Example: the first call
     * sends page=1, its response moves pageIndex to 2, and the next call sends page=2.
     */
    public void loadThread(String mTid) {
        if (pageIndex == 1) {
        }
        Map<String, String> map = Net.getCommonMap();
        map.put("id", mTid);
        map.put("page", "" + pageIndex);
        if (isLoading) {
            Utils.toast(mActivity, "数据加载中...");
        } else {
            Utils.showEmptyProgress(mActivity);
            isLoading = true;
            HttpMethods.getInstance().tabDetail(map, new TabDetailSubscriber());
        }
    }

    /**
     * onNext fills the snapshots and updates the activity. onCompleted and onError only clear
     * isLoading and dismiss the progress dialog.
     */
    class TabDetailSubscriber extends Subscriber<TabDetailData> {

        @Override
        public void onCompleted() {
            Utils.dismissProgress();
            isLoading = false;
        }

        @Override
        public void onError(Throwable e) {
            isLoading = false;
            Utils.dismissProgress();
        }

        @Override
        public void onNext(TabDetailData tabDetailData) {
            // Incremented before the check below, so the first successful response sees pageIndex
            // 2, and that value marks it as the first page.
            pageIndex++;
            isLoading = false;
            if (tabDetailData != null) {
                mThreadDetailData = tabDetailData;
                // Only a tab with at least one of gtp, pdf, txt or img replaces the kept snapshot.
                // A response whose tab holds none of them leaves the earlier one in place.
                if (tabDetailData.tab != null && (tabDetailData.tab.gtp != null || tabDetailData.tab.pdf != null
                        || tabDetailData.tab.txt != null || tabDetailData.tab.img != null)) {
                    /**
                     * 保留含音谱的数据
                     */
                    mTabDetailDataWithTab = tabDetailData;
                }
                if (pageIndex == 2) {
                    // 这些都仅仅在第一次设置过,之后不管
                    // 设置艺人
                    String s = TextUtils.isEmpty(tabDetailData.forumname)
                            ? "NULL" : tabDetailData.forumname;
                    // An empty or missing forum name is shown as the literal text NULL.
                    mActivity.setArtist(s);
                    List<String> tags = tabDetailData.tags;
                    // A null or empty tag list leaves the activity's tags as they were; otherwise
                    // Utils.getTag turns the whole list into one string.
                    if (tags != null && tags.size() > 0) {
                        String tag = Utils.getTag(tags);
                        mActivity.setTags(tag);
                    }
                    // 设置封面
                    mActivity.setAlbum(tabDetailData.tab == null ? null : tabDetailData.tab.icon);
                    // Captured only here, so mFirstPost stays null if the first page had no posts,
                    // even when later pages have some.
                    if (tabDetailData.postlist != null && !tabDetailData.postlist.isEmpty()) {
                        mFirstPost = tabDetailData.postlist.get(0);
                    }
                    // 设置标题
                    ThreadData thread = tabDetailData.thread;
                    // The title, view count and type id come only from the first page. The type id
                    // later decides in the click handler whether a score opens as GTP ("1") or in
                    // TabDisplayActivity.
                    if (thread != null) {
                        mActivity.setActionBarTitle(thread.subject);
                        mActivity.setHotView("热度: " + thread.views);
                        // 查看是否是吉他谱
                        mActivity.setTypeId(thread.typeid);
                    }
                    // 相关视频
                    if (tabDetailData.tab != null && tabDetailData.tab.videos != null && tabDetailData.tab.videos.videos != null
                            && tabDetailData.tab.videos.videos.size() > 0) {
                        // The video fragment is set only when the tab has a non-empty video list.
                        mActivity.setVideoListFragment(tabDetailData, true);
                    }
                    // 讨论区的数据加载
                    mActivity.setDiscussFragment(tabDetailData);
                } else {
                    // 讨论区的数据加载
                    mActivity.setDiscussFragment(tabDetailData);
                }
            }
        }
    }

    /**
     * Reached from mDownloadHandler.onError; shows the message from the download action.
     */
    private void processDownloadFailed(String msg) {
        mActivity.showErrorMsg(msg);
        Utils.dismissProgress();
    }


    /**
     * 下载成功处理
     *
     * @param result
     */
    private void processDownloadFinish(String result) {
        // add to cache
        CacheManager.getInstance(mActivity).addCache(new File(result), mTabDetailDataWithTab.tab.gtp.aid);
        // 调用GTP播放模块
        JTSActionProcesser.getInstance(mActivity).process(new ShowGtpAction(mActivity, result, mActivity.mTitle));
    }

    /**
     * 获得缓存成功处理
     *
     * @param result
     */
    private void processGetCacheFinish(String result) {
        // 调用GTP播放模块
        JTSActionProcesser.getInstance(mActivity).process(new ShowGtpAction(mActivity, result, mActivity.mTitle));
    }

    /**
     * 本地没有缓存,从网络下载
     */
    private void processGetCacheFailed(GtpEntity gtpInfo) {
        // Runs only when the cache has no file for this attachment id.
        Log.d(TAG, "[processGetCacheFailed] aid " + gtpInfo.aid);
        // The replaced text is written back into gtpInfo.aidencode, so the entity keeps the
        // changed value for later calls.
        gtpInfo.aidencode = gtpInfo.aidencode.replace("%3D", "0");
        StringBuilder sb = new StringBuilder();
        sb.append(AppConf._ROOT_URL).append("v1/attachment");
        // Gives root + v1/attachment?aid=<encoded id>, with &tabau=<value> added only when tabau
        // is non-null. Values are appended as they are, with no further URL encoding.
        sb.append("?aid=" + gtpInfo.aidencode);
        if (gtpInfo.tabau != null) {
            sb.append("&tabau=" + gtpInfo.tabau);
        }
        String url = sb.toString();
        DownloadAction dl = new DownloadAction(mActivity, url);
        // On success, mDownloadHandler caches the file and opens it; it also drives the progress
        // dialog.
        dl.SetDownloadHandler(mDownloadHandler);
        JTSActionProcesser.getInstance(mActivity).process(dl);
    }

    /**
     * 从缓存中获取音谱
     *
     * @param gtpInfo
     */
    private void processShowGtp(GtpEntity gtpInfo) {
        // get from local cache
        String result = CacheManager.getInstance(mActivity.getApplicationContext()).getCacheFilePath(gtpInfo.aid);
        Log.d(TAG, "[processShowGtp] getFromCache aid " + gtpInfo.aid + " result " + result);
        // A non-null path means the score is already cached and opens at once, with no network
        // request.
        if (result != null) {
            processGetCacheFinish(result);
        } else {
            processGetCacheFailed(gtpInfo);
        }
    }

    /**
     * onStart shows progress, onFinish and onError dismiss it before handling the result, and
     * onProgress does nothing.
     */
    private DownloadListener mDownloadHandler = new DownloadListener() {

        @Override
        public void onStart(long fileSize) {
            Utils.showEmptyProgress(mActivity);
        }

        @Override
        public void onFinish(String filePath) {
            Utils.dismissProgress();
            // processDownloadFinish caches the file under the aid of the kept score snapshot, not
            // the aid of the gtpInfo passed to processShowGtp, and then opens it.
            processDownloadFinish(filePath);
        }

        @Override
        public void onError(String msg) {
            Utils.dismissProgress();
            processDownloadFailed(msg);
        }

        @Override
        public void onProgress(long currentFileSize) {
        }
    };
    /**
     * 点击事件
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Read once per click; the history record and the special page use them.
            String title = mActivity.getmTitle();
            String artist = mActivity.getmArtist();
            switch (view.getId()) {
                // 直接查看音谱
                case R.id.scoredetail_actv_practice:
                case R.id.btn_floating:
                    // All three must exist: the thread for the type id and history record, and the
                    // score snapshot for the tab itself.
                    if (mThreadDetailData == null || mThreadDetailData.thread == null || mTabDetailDataWithTab == null) {
                        Utils.toast(mActivity, "数据异常,请稍后再试");
                    } else {
                        if (mTabDetailDataWithTab.tab.copyright == 1) {
                            Utils.toast(mActivity, "版权原因,暂不开放");
                        } else {
                            // Type id "1" goes through the GTP cache-or-download path; any other
                            // type opens TabDisplayActivity with the whole snapshot.
                            if (mThreadDetailData.thread.typeid.equals("1")) {
                                // With type "1" but no gtp nothing opens, yet the history record
                                // below is still added.
                                if (mTabDetailDataWithTab.tab.gtp != null) {
                                    processShowGtp(mTabDetailDataWithTab.tab.gtp);
                                }
                            } else {
                                TabDisplayActivity.start(mActivity, mTabDetailDataWithTab);
                            }
                            /*
                             * history part
                             */
                            HistoryRecord record = new HistoryRecord();
                            record.title = title;
                            record.id = mActivity.getTid();
                            record.tabType = mThreadDetailData.thread.typeid;
                            record.artist = artist;
                            // Stored as a string of the current time in milliseconds.
                            record.time = System.currentTimeMillis() + "";
                            Log.d(TAG, "[history]" + record);
                            HistoryManager.getInstance(mActivity.getApplicationContext()).addRecord(record);
                        }
                    }
                    break;
                case R.id.scoredetail_aciv_special:
                    // getMore allows the special page only when song lyrics or gtp tab info are
                    // present.
                    if (getMore()) {
                        Bitmap album = mActivity.getAlbum();
                        int backgroundcolor = mActivity.getBackgroundcolor();
                        ScoreShowActivity.start(mActivity, artist, mTabDetailDataWithTab.tab, album, backgroundcolor);
                    } else {
                        Utils.toast(mActivity, "没有更多信息...");
                    }
                    break;
                case R.id.scoredetail_actv_collect:
                    // 收藏
                    if (!SpUtils.isLogging()) {
                        // Collecting needs a logged-in user; otherwise the login screen opens
                        // instead.
                        LoginActivity.start(mActivity);
                    } else if (mThreadDetailData == null || mThreadDetailData.postlist == null
                            || mThreadDetailData.postlist.isEmpty()) {
                        Utils.toast(mActivity, "数据异常");
                    } else {
                        // Uses the tid of the first post of the latest response, with request code
                        // 2.
                        CollectionActivity.startForResult(mActivity, mThreadDetailData.postlist.get(0).tid, 2);
                    }
                    break;
                case R.id.scoredetail_actv_praise:
                    // 赞赏
                    if (mFirstPost == null) {
                        Utils.toast(mActivity, "数据异常");
                    } else {
                        ArewardActivity.start(mActivity, mFirstPost);
                    }

                    break;
                case R.id.scoredetail_actv_share:
                    // share
                    mActivity.showShare(mThreadDetailData);
                    break;
                case R.id.scoredetail_actv_artist:
                    // artist
                    if (mThreadDetailData == null) {
                        Utils.toast(mActivity, "数据异常");
                    } else {
                        // Opens the artist by the forum id of the latest response.
                        ArtistDetailActivity.start(mActivity, mThreadDetailData.fid);
                    }
                    break;
                default:
                    // Any clicked view whose id is not listed above closes the activity.
                    mActivity.finish();
                    break;
            }
        }
    };


    /**
     * One shared listener that tells views apart by id, so a view given it with an unlisted id
     * closes the screen when clicked.
     */
    public View.OnClickListener getOnClickListner() {
        return mClickListener;
    }

    /**
     * Position codes OTHER, FIRST and LAST for callers; this class only stores and returns the
     * listener.
     */
    public interface OnPositionListener {
        int OTHER = -1;
        int FIRST = 0;
        int LAST = 1;

        void onPosition(int position);
    }

    private OnPositionListener onPositionListener;

    public void setOnPositionListener(OnPositionListener l) {
        this.onPositionListener = l;
    }

    public OnPositionListener getOnPositionListener() {
        return onPositionListener;
    }

    /**
     * True when the score snapshot has a tab and at least one present part has content: a song
     * with song_lyric, or a gtp with tabinfo. Examples: a song with lyrics and no gtp gives true;
     * a song without lyrics plus a gtp without tabinfo gives false; both present with only tabinfo
     * set gives true.
     */
    private boolean getMore() {
        return mThreadDetailData != null && mTabDetailDataWithTab != null && mTabDetailDataWithTab.tab != null
                && ((mTabDetailDataWithTab.tab.song != null || mTabDetailDataWithTab.tab.gtp != null))
                && !((mTabDetailDataWithTab.tab.song != null && mTabDetailDataWithTab.tab.gtp != null && mTabDetailDataWithTab.tab.song.song_lyric == null && mTabDetailDataWithTab.tab.gtp.tabinfo == null))
                && !((mTabDetailDataWithTab.tab.song != null && mTabDetailDataWithTab.tab.gtp == null && mTabDetailDataWithTab.tab.song.song_lyric == null))
                && !((mTabDetailDataWithTab.tab.song == null && mTabDetailDataWithTab.tab.gtp != null && mTabDetailDataWithTab.tab.gtp.tabinfo == null));
    }
}
