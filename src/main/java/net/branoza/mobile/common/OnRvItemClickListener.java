package net.branoza.mobile.common;

public interface OnRvItemClickListener<T> {
    void onItemClick(T item, int position);
}
