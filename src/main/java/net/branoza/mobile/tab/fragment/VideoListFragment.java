package net.branoza.mobile.tab.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import net.branoza.mobile.R;
import net.branoza.mobile.adapter.TextListAdapter;
import net.branoza.mobile.common.BaseFragment;
import net.branoza.mobile.common.OnRvItemClickListener;
import net.branoza.mobile.tab.domain.VideosEntity;
import net.branoza.mobile.video.domain.VideoContentInfo;
import net.branoza.mobile.video.view.VideoCommentReplyView;
import net.branoza.mobile.video.view.VideoPlayerView;

/**
 * A score thread's videos: the player with the first one, the list to pick another, and the box to
 * comment on the one playing.
 */
public class VideoListFragment extends BaseFragment {
    private static final String VIDEOS = "videos";

    private VideoPlayerView mPlayer;
    private VideoCommentReplyView mReply;
    private TextListAdapter<VideoContentInfo> mAdapter;

    public static VideoListFragment getInstance(VideosEntity videos) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putSerializable(VIDEOS, videos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_list;
    }

    @Override
    protected void initViewData() {
        mPlayer = (VideoPlayerView) mRootView.findViewById(R.id.vpv_player);
        mPlayer.setTopView(getActivity().findViewById(R.id.scoredetail_ll_top));
        mReply = (VideoCommentReplyView) mRootView.findViewById(R.id.vcrv_reply);
        RecyclerView list = (RecyclerView) mRootView.findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new TextListAdapter<VideoContentInfo>(list,
                ((VideosEntity) getArguments().getSerializable(VIDEOS)).videos) {
            @Override
            protected String getText(VideoContentInfo item) {
                return item.vsubject + "  " + item.timelong;
            }
        };
        list.setAdapter(mAdapter);
    }

    @Override
    protected void setViewListener() {
        mAdapter.setOnItemClickListener(new OnRvItemClickListener<VideoContentInfo>() {
            @Override
            public void onItemClick(VideoContentInfo item, int position) {
                play(item);
            }
        });
    }

    @Override
    public void loadData() {
        play(((VideosEntity) getArguments().getSerializable(VIDEOS)).videos.get(0));
    }

    /**
     * from "1" is a Youku video, "2" a Bilibili one.
     */
    private void play(VideoContentInfo video) {
        mPlayer.setVideoContentInfo("2".equals(video.from) ? VideoPlayerView.FROM_BILIBILI
                : "1".equals(video.from) ? VideoPlayerView.FROM_YOUKU : 0, video);
        mReply.initComment(video.vid, VideoCommentReplyView.TYPE_VIDEO, null);
    }

    /**
     * Leaves the player's full screen; false when it was not in full screen.
     */
    public boolean exitFullScreen() {
        return mPlayer.exitFullScreen();
    }

    @Override
    public void onDestroyView() {
        mPlayer.release();
        super.onDestroyView();
    }
}
