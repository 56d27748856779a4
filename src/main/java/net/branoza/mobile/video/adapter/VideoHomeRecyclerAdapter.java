package net.branoza.mobile.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.branoza.mobile.R;
import net.branoza.mobile.home.domain.VideoIndexData;
import net.branoza.mobile.video.domain.VideoContentInfo;

/**
 * The video index as a grid; each video is a half-width cell (view type 2).
 */
public class VideoHomeRecyclerAdapter extends RecyclerView.Adapter<VideoHomeRecyclerAdapter.Holder> {
    private static final int TYPE_VIDEO = 2;
    private final Context mContext;
    private final List<VideoContentInfo> mVideos = new ArrayList<>();

    public VideoHomeRecyclerAdapter(Context context) {
        mContext = context;
    }

    public void updateData(VideoIndexData data) {
        mVideos.clear();
        if (data != null && data.list != null) {
            mVideos.addAll(data.list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_VIDEO;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText(mVideos.get(position).vsubject);
    }

    @Override
    public int getItemCount() {
        return mVideos.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
