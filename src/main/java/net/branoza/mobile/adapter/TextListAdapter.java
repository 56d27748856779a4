package net.branoza.mobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.branoza.mobile.R;
import net.branoza.mobile.common.OnRvItemClickListener;

/**
 * A list with one line of text an item. need_more "1" says that the server has a next page.
 */
public abstract class TextListAdapter<T> extends RecyclerView.Adapter<TextListAdapter.Holder> {
    private final List<T> mData;
    private String mNeedMore;
    private OnRvItemClickListener<T> mListener;

    public TextListAdapter(RecyclerView recyclerView, List<T> data) {
        mData = data;
    }

    protected abstract String getText(T item);

    public void setOnItemClickListener(OnRvItemClickListener<T> listener) {
        mListener = listener;
    }

    public void setData(List<T> data, String needMore) {
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        mNeedMore = needMore;
        notifyDataSetChanged();
    }

    public boolean hasMore() {
        return "1".equals(mNeedMore);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final T item = mData.get(position);
        ((TextView) holder.itemView).setText(getText(item));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(item, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
