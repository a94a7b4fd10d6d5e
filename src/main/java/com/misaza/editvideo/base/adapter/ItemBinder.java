package com.misaza.editvideo.base.adapter;

/**
 * A row view of ListAdapter that shows one item.
 */
public interface ItemBinder<T> {

    void bind(T item, int position);
}
