package net.branoza.mobile.tab.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import net.branoza.mobile.R;
import net.branoza.mobile.common.BaseActivity;
import net.branoza.mobile.tab.domain.TabDetailData;
import net.branoza.mobile.tab.fragment.DiscussFragment;
import net.branoza.mobile.tab.fragment.VideoListFragment;
import net.branoza.mobile.util.StringUtil;
import net.branoza.mobile.util.Utils;

/**
 * A score thread: its cover, artist, tags and heat, the actions that ScoreDatailActivityController
 * routes, the thread's videos and its discussion, which the controller loads page by page.
 */
public class ScoreDetailActivity extends BaseActivity {
    private static final String TID = "tid";
    private static final int[] CLICKS = {R.id.scoredetail_actv_practice, R.id.btn_floating,
            R.id.scoredetail_aciv_special, R.id.scoredetail_actv_collect, R.id.scoredetail_actv_praise,
            R.id.scoredetail_actv_share, R.id.scoredetail_actv_artist};

    public String mTitle;
    private String mArtist;
    private Bitmap mAlbum;
    private ScoreDatailActivityController mController;
    private DiscussFragment mDiscussFragment;

    public static void start(Context context, String tid) {
        Intent intent = new Intent(context, ScoreDetailActivity.class);
        intent.putExtra(TID, tid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_score_detail;
    }

    @Override
    protected String getTitleText() {
        hideTitle(false);
        return null;
    }

    @Override
    protected void initView() {
        mController = ScoreDatailActivityController.getInstance();
        mController.setActivity(this);
    }

    @Override
    protected void initListener() {
        for (int id : CLICKS) {
            findViewById(id).setOnClickListener(mController.getOnClickListner());
        }
    }

    @Override
    protected void initData() {
        loadThread();
    }

    /**
     * Loads the thread's next page.
     */
    public void loadThread() {
        mController.loadThread(getTid());
    }

    public String getTid() {
        return getIntent().getStringExtra(TID);
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    public void setArtist(String artist) {
        mArtist = artist;
        setText(R.id.scoredetail_actv_artist, artist);
    }

    public void setTags(String tags) {
        setText(R.id.scoredetail_tv_tags, tags);
    }

    public void setAlbum(String iconUrl) {
        if (!StringUtil.isBlank(iconUrl)) {
            ImageView cover = (ImageView) findViewById(R.id.scoredetail_aciv_special);
            Glide.with(this).load(iconUrl).asBitmap().into(new BitmapImageViewTarget(cover) {
                @Override
                protected void setResource(Bitmap resource) {
                    super.setResource(resource);
                    mAlbum = resource;
                }
            });
        }
    }

    public void setActionBarTitle(String title) {
        mTitle = title;
        mTitleView.setText(title);
    }

    public void setHotView(String hot) {
        setText(R.id.scoredetail_tv_hot, hot);
    }

    /**
     * Type "1" is a GTP score, which the practice button plays; any other is shown as it is.
     */
    public void setTypeId(String typeId) {
        setText(R.id.scoredetail_actv_practice, "1".equals(typeId) ? "弹奏" : "看谱");
    }

    public void setVideoListFragment(TabDetailData data, boolean show) {
        findViewById(R.id.scoredetail_fl_videos).setVisibility(show ? View.VISIBLE : View.GONE);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.scoredetail_fl_videos, VideoListFragment.getInstance(data.tab.videos)).commitNow();
    }

    /**
     * Adds a page of posts to the discussion.
     */
    public void setDiscussFragment(TabDetailData data) {
        if (mDiscussFragment == null) {
            mDiscussFragment = new DiscussFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.scoredetail_fl_discuss, mDiscussFragment).commitNow();
        }
        mDiscussFragment.addPage(data);
    }

    /**
     * Back leaves the video's full screen first, and only then closes the screen.
     */
    @Override
    public void onBackPressed() {
        VideoListFragment videos = (VideoListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.scoredetail_fl_videos);
        if (videos == null || !videos.exitFullScreen()) {
            super.onBackPressed();
        }
    }

    public void showErrorMsg(String msg) {
        Utils.toast(this, msg);
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmArtist() {
        return mArtist;
    }

    public Bitmap getAlbum() {
        return mAlbum;
    }

    public int getBackgroundcolor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    public void showShare(TabDetailData data) {
        if (data == null || data.thread == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, data.thread.subject + " - " + data.forumname);
        startActivity(Intent.createChooser(send, "分享"));
    }
}
