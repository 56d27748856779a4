/*
 * Shows another user's profile. A user id arrives as an intent extra, one request fetches that
 * user's data, and the result fills the avatar, name, group and three counters. Four rows open
 * that user's posts, tabs, videos and collection, and each is passed the same id. mUid is the
 * state shared by loading and navigation. It is read in initViewData and again in onNewIntent,
 * which reloads the screen in place for a new user.
 */
package net.branoza.mobile.me;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;

import java.util.Map;

import net.branoza.mobile.R;
import net.branoza.mobile.common.BaseActivity;
import net.branoza.mobile.home.domain.NoticeMessageItem;
import net.branoza.mobile.me.domain.MeBean;
import net.branoza.mobile.me.widget.IconTextMoreView;
import net.branoza.mobile.me.widget.TextTextBelowView;
import net.branoza.mobile.network.ApiAbstractSubscriber;
import net.branoza.mobile.network.HttpMethods;
import net.branoza.mobile.util.Net;
import net.branoza.mobile.util.StringUtil;
import net.branoza.mobile.util.Utils;
import net.branoza.mobile.util.views.GlideCircleTransform;

public class PersonSpaceActivity extends BaseActivity {
    /**
     * Key under which start stores the user id and under which initViewData and onNewIntent read
     * it back.
     */
    private static final String _UID = "_uid";

    @BindView(R.id.iv_avatar) ImageView ivAvatar;
    @BindView(R.id.tv_nick_name) TextView tvNickName;
    @BindView(R.id.tv_user_group) TextView tvUserGroup;
    @BindView(R.id.ttbv_bopian) TextTextBelowView ttbvBopian;
    @BindView(R.id.ttbv_tab) TextTextBelowView ttbvTab;
    @BindView(R.id.ttbv_friend) TextTextBelowView ttbvFriend;
    @BindView(R.id.ly_account_info) LinearLayout lyAccountInfo;
    @BindView(R.id.itmv_my_thread) IconTextMoreView itmvMyThread;
    @BindView(R.id.itmv_my_tab) IconTextMoreView itmvMyTab;
    @BindView(R.id.itmv_my_video) IconTextMoreView itmvMyVideo;
    @BindView(R.id.itmv_my_piano) IconTextMoreView itmvMyPiano;
    @BindView(R.id.itmv_my_settings) IconTextMoreView itmvMySettings;

    private String mUid;

    /**
     * The id comes from noticeMessageItem.firstid, so a null item throws here. setFlags replaces
     * any existing flags with only FLAG_ACTIVITY_NEW_TASK, which Android requires when the context
     * is not an activity.
     */
    public static void start(Context context, NoticeMessageItem noticeMessageItem, boolean isTaskRoot) {
        Intent intent = new Intent(context, PersonSpaceActivity.class);
        intent.putExtra(_UID, noticeMessageItem.firstid);
        if (isTaskRoot) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override protected String getTitleText() {
        return null;
    }

    /**
     * Relabels and re-iconises the shared rows for viewing someone else's profile and hides the
     * settings row. mUid is read at the end, and initData needs it to decide whether to load.
     */
    @Override protected void initViewData() {
        super.initViewData();
        itmvMyPiano.setImageViewBackGround(R.drawable.ic_favorite_heart);
        itmvMyPiano.setText("他的琴包");
        itmvMySettings.setImageViewBackGround(R.drawable.ic_settings_white_48dp);
        // GONE also frees the row's layout space, unlike INVISIBLE.
        itmvMySettings.setVisibility(View.GONE);
        itmvMyVideo.setImageViewBackGround(R.drawable.ic_movie_black_48dp);
        itmvMyVideo.setText("他的视频");
        itmvMyTab.setImageViewBackGround(R.drawable.ic_assignment_black_48dp);
        itmvMyTab.setText("他的曲谱");
        itmvMyThread.setImageViewBackGround(R.drawable.ic_insert_comment_white_48dp);
        itmvMyThread.setText("他的帖子");

        mUid = getIntent().getStringExtra(_UID);
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the first intent and the reload below
        // would fetch the old user again.
        setIntent(intent);

        mUid = getIntent().getStringExtra(_UID);
        initData();
    }

    @Override protected void initData() {
        // A blank id sends no request, and the screen keeps only the labels set in initViewData.
        if (StringUtil.isBlank(mUid)) {
            Logger.e("mUid is Empty");
        } else {
            loadUserInfo();
        }
    }

    /**
     * The progress overlay shown here is dismissed by the subscriber on either completion or
     * error. onNext only fills the views.
     */
    private void loadUserInfo() {
        ApiAbstractSubscriber<MeBean> subscriber = new ApiAbstractSubscriber<MeBean>() {
            @Override public void onCompleted() {
                Utils.dismissProgress();
            }

            @Override public void onError(Throwable e) {
                // The base handler's error behaviour still runs before the overlay is hidden.
                super.onError(e);
                Utils.dismissProgress();
            }

            @Override public void onNext(MeBean meBean) {
                updateViewData(meBean);
            }
        };

        Utils.showEmptyProgress(this, false);
        Map map = Net.getCommonMap();
        map.put("uid", mUid);
        HttpMethods.getInstance().me(map, subscriber);
    }

    private void updateViewData(MeBean meBean) {
        // The avatar loads asynchronously, falls back to the account icon on failure, and is
        // cropped to a circle.
        Glide.with(this).load(meBean.avatar)
                .error(R.drawable.ic_account_circle_black_48dp)
                .transform(new GlideCircleTransform(this)).into(ivAvatar);

        tvNickName.setText(meBean.username);
        // meBean.group is dereferenced directly, so a response without a group throws here.
        tvUserGroup.setText(meBean.group.grouptitle);
        ttbvBopian.setValue(meBean.bopian);
        ttbvFriend.setValue(meBean.friends);
        ttbvTab.setValue(meBean.tabs);
    }

    /**
     * Each click passes the current mUid, so after onNewIntent navigation follows the newly shown
     * user.
     */
    @OnClick(R.id.itmv_my_piano) void startMyPiano() {
        MyCollectionActivity.start(this, mUid);
    }

    @OnClick(R.id.itmv_my_tab) void startMyTab() {
        MyTabActivity.start(this, mUid);
    }

    @OnClick(R.id.itmv_my_thread) void startMyThread() {
        MyThreadActivity.start(this, mUid);
    }

    @OnClick(R.id.itmv_my_video) void startMyVideo() {
        MyVideoActivity.start(this, mUid);
    }
}
