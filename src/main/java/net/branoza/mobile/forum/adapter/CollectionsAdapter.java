package net.branoza.mobile.forum.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import net.branoza.mobile.adapter.TextListAdapter;
import net.branoza.mobile.forum.domain.CollectionItem;

/**
 * The user's collections by name.
 */
public class CollectionsAdapter extends TextListAdapter<CollectionItem> {

    public CollectionsAdapter(RecyclerView recyclerView, List<CollectionItem> data) {
        super(recyclerView, data);
    }

    @Override
    protected String getText(CollectionItem item) {
        return item.name;
    }
}
