package net.branoza.mobile.forum.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import net.branoza.mobile.adapter.TextListAdapter;
import net.branoza.mobile.forum.domain.ThreadModelItem;

/**
 * The forum's sections, each with its thread count.
 */
public class ModelsAdapter extends TextListAdapter<ThreadModelItem> {

    public ModelsAdapter(RecyclerView recyclerView, List<ThreadModelItem> data) {
        super(recyclerView, data);
    }

    @Override
    protected String getText(ThreadModelItem item) {
        return item.name + "  (" + item.threads + ")";
    }
}
