/*
 * Hosts five tab fragments in one container and switches among them by hiding all of them and
 * showing one, while a row of five tab views shows which is selected. mCurrentPosition indexes
 * both mFragment and mTabs, so both lists must be filled in the order of the TAB_ constants. On a
 * fresh start new fragments are made and the position comes from the launch intent. After
 * recreation the position comes from the saved bundle, and the fragments are found by their class
 * simple names, the same tags addAllFragment uses. onCreate fills both lists before it adds, shows
 * or selects anything, and onClick repeats the show-and-select pair.
 */
package net.branoza.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.branoza.mobile.R;
import net.branoza.mobile.common.BaseActivity;
import net.branoza.mobile.forum.ForumFragment;
import net.branoza.mobile.home.HomeFragment;
import net.branoza.mobile.me.MeHomeFragment;
import net.branoza.mobile.tab.TabFragment;
import net.branoza.mobile.util.DrawableTools;
import net.branoza.mobile.video.VideoHomeFragment;

public class MainActivity extends BaseActivity {

    /**
     * These values are list indexes, not view ids: music is 1, video 2 and community 3.
     * initFragmentList and initTabs must add items in exactly this order, video before forum.
     */
    private final static int TAB_HOME = 0x00;
    private final static int TAB_MUSIC = 0x01;
    private final static int TAB_VIDEO = 0x02;
    private final static int TAB_COMMUNITY = 0x03;
    private final static int TAB_ME = 0x04;
    /**
     * Bundle key written in onSaveInstanceState and read back in onCreate.
     */
    private final static String EXTRA_CURRENT_POSITION = "currentPosition";
    /**
     * Intent extra key written by start and read in onCreate only when there is no saved state.
     */
    private final static String _INDEX = "_index";
    @BindView(R.id.tab_home)
    RelativeLayout mHome;
    @BindView(R.id.tab_video)
    RelativeLayout mVideo;
    @BindView(R.id.tab_community)
    RelativeLayout mCommunity;
    @BindView(R.id.tab_music)
    RelativeLayout mMusic;
    @BindView(R.id.tab_me)
    RelativeLayout mMe;
    @BindView(R.id.activity_fragmenthome_content)
    FrameLayout mRealContent;
    private HomeFragment mHomeFragment;
    private TabFragment mTabFragment;
    private ForumFragment mForumFragment;
    private VideoHomeFragment mVideoFragment;
    private MeHomeFragment mMeFragment;
    @BindView(R.id.tab_music_view)
    TextView mTabMusicView;

    @BindView(R.id.tab_video_view)
    TextView mTabVideoView;

    @BindView(R.id.tab_community_view)
    TextView mTabCommunityView;

    @BindView(R.id.tab_home_view)
    TextView mTabHomeView;

    @BindView(R.id.tab_me_view)
    TextView mTabMeView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * 当前选定位置
     */
    private int mCurrentPosition = TAB_HOME;
    private List<Fragment> mFragment = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey
                (EXTRA_CURRENT_POSITION)) {
            mCurrentPosition = savedInstanceState.getInt(EXTRA_CURRENT_POSITION, TAB_HOME);
            // Looking up by simple class name returns the instance the fragment manager restored,
            // so a second copy is not created and stacked in the container.
            mHomeFragment = (HomeFragment) getSupportFragmentManager()
                    .findFragmentByTag(HomeFragment.class.getSimpleName());
            mTabFragment = (TabFragment) getSupportFragmentManager()
                    .findFragmentByTag(TabFragment.class.getSimpleName());
            mForumFragment = (ForumFragment) getSupportFragmentManager().
                    findFragmentByTag(ForumFragment.class.getSimpleName());
            mVideoFragment = (VideoHomeFragment) getSupportFragmentManager()
                    .findFragmentByTag(VideoHomeFragment.class.getSimpleName());
            mMeFragment = (MeHomeFragment) getSupportFragmentManager()
                    .findFragmentByTag(MeHomeFragment.class.getSimpleName());
        } else {
            initFragment();
            // Without the extra the position falls back to TAB_HOME; start(context, 2), for
            // example, opens on the video tab.
            mCurrentPosition = getIntent().getIntExtra(_INDEX, TAB_HOME);
        }
        hideTitle(true);
        // The order matters: showFragmentByPosition and updateTabStatus do nothing while their
        // lists are empty, so the lists must be filled first.
        initFragmentList();
        addAllFragment();
        showFragmentByPosition();
        initTabs();
        initTabIcon();
        updateTabStatus();
    }

    /**
     * Clearing first keeps the list at five entries. Index 2 must be mVideoFragment because
     * TAB_VIDEO is 2.
     */
    private void initFragmentList() {
        mFragment.clear();
        mFragment.add(mHomeFragment);
        mFragment.add(mTabFragment);
        mFragment.add(mVideoFragment);
        mFragment.add(mForumFragment);
        mFragment.add(mMeFragment);
    }

    private List<View> mTabs = new ArrayList<>();

    /**
     * Tab views go in the same index order as the fragments, so position 3 selects mCommunity
     * alongside mForumFragment.
     */
    private void initTabs() {
        mTabs.clear();
        mTabs.add(mHome);
        mTabs.add(mMusic);
        mTabs.add(mVideo);
        mTabs.add(mCommunity);
        mTabs.add(mMe);
    }

    /**
     * Each label gets its icon as the top compound drawable, and all five are built from the same
     * color resource.
     */
    private void initTabIcon() {
        Drawable homeDrawable = DrawableTools.getTinyDrawable(this,
                R.drawable.ic_home_white_48dp, R.color.tab_home_selector);
        Drawable musicDrawable = DrawableTools.getTinyDrawable(this,
                R.drawable.ic_library_music_white_48dp, R.color.tab_home_selector);
        Drawable communityDrawable = DrawableTools.getTinyDrawable(this,
                R.drawable.ic_insert_comment_white_48dp, R.color.tab_home_selector);
        Drawable videoDrawable = DrawableTools.getTinyDrawable(this,
                R.drawable.ic_video_library_white_48dp, R.color.tab_home_selector);
        Drawable meDrawable = DrawableTools.getTinyDrawable(this,
                R.drawable.ic_insert_emoticon_white_48dp, R.color.tab_home_selector);

        mTabHomeView.setCompoundDrawablesWithIntrinsicBounds(null, homeDrawable, null, null);
        mTabMusicView.setCompoundDrawablesWithIntrinsicBounds(null, musicDrawable, null, null);
        mTabCommunityView.setCompoundDrawablesWithIntrinsicBounds(null, communityDrawable, null,
                null);
        mTabVideoView.setCompoundDrawablesWithIntrinsicBounds(null, videoDrawable, null, null);
        mTabMeView.setCompoundDrawablesWithIntrinsicBounds(null, meDrawable, null, null);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saving the position makes onCreate take the restore branch and reopen the same tab.
        outState.putInt(EXTRA_CURRENT_POSITION, mCurrentPosition);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void initViewData() {

    }

    /**
     * Called only on a fresh start; on recreation the fragments come from the fragment manager
     * instead.
     */
    private void initFragment() {
        mHomeFragment = HomeFragment.getInstance();
        mForumFragment = ForumFragment.getInstance();
        mTabFragment = TabFragment.getInstance();
        mVideoFragment = VideoHomeFragment.getInstance();
        mMeFragment = MeHomeFragment.getInstance();
    }

    /**
     * Adds all five fragments in one transaction. Any fragment that is already added, as the
     * restored ones are, is skipped to avoid a duplicate. Each one is tagged with its simple class
     * name for later lookup.
     */
    private void addAllFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int len = mFragment.size();
        for (int i = 0; i < len; i++) {
            Fragment fragment = mFragment.get(i);
            if (!fragment.isAdded()) {
                transaction.add(R.id.activity_fragmenthome_content, fragment, fragment.getClass()
                        .getSimpleName());
            }
        }
        // The show transaction that onCreate issues next is committed after this one, so it acts
        // on fragments that are already added.
        transaction.commit();
    }

    /**
     * Reached through the view binder's listeners. The default case leaves the position unchanged,
     * but it still re-shows the fragment and refreshes the tabs.
     */
    @OnClick({R.id.tab_home, R.id.tab_music, R.id.tab_video, R.id.tab_community, R.id.tab_me})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_home:
                mCurrentPosition = TAB_HOME;
                mHome.setSelected(true);
                break;
            case R.id.tab_music:
                mCurrentPosition = TAB_MUSIC;
                break;
            case R.id.tab_community:
                mCurrentPosition = TAB_COMMUNITY;
                break;
            case R.id.tab_video:
                mCurrentPosition = TAB_VIDEO;
                break;
            case R.id.tab_me:
                mCurrentPosition = TAB_ME;
                break;
            default:
                break;
        }
        showFragmentByPosition();
        updateTabStatus();
    }

    /**
     * Deselects every tab and then selects the one at the current position. A position at or past
     * the list size skips the whole update and leaves the states as they were.
     */
    private void updateTabStatus() {
        if (!mTabs.isEmpty() && mCurrentPosition < mTabs.size()) {
            int len = mTabs.size();
            for (int i = 0; i < len; i++) {
                mTabs.get(i).setSelected(false);
            }
            mTabs.get(mCurrentPosition).setSelected(true);
        }
    }

    /**
     * Hides all five fragments and shows one in a single transaction, so only the chosen fragment
     * is visible. For example, position 2 shows mVideoFragment.
     */
    private void showFragmentByPosition() {
        if (!mFragment.isEmpty() && mCurrentPosition < mFragment.size()) {
            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            hideFragment(mTransaction);
            Fragment mTargetFragment = mFragment.get(mCurrentPosition);
            mTransaction.show(mTargetFragment).commit();
        }

    }

    private void hideFragment(FragmentTransaction mTransaction) {
        int len = mFragment.size();
        for (int i = 0; i < len; i++) {
            Fragment mFragmentItem = mFragment.get(i);
            mTransaction.hide(mFragmentItem);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * i becomes the _INDEX extra. onCreate uses it only on a fresh creation; after recreation the
     * saved position wins.
     */
    public static void start(Context context, int i) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(_INDEX, i);
        context.startActivity(intent);
    }
}
