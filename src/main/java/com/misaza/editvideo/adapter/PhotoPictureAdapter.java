/*
 * Lists photos with the last row acting as an add button. Rows are drawn by PhotoPictureItemView
 * through the shared ListAdapter. Each bind wires the row's delete and picture icons to the
 * PictureActionListener, and the row's position is looked up at click time.
 */
package com.misaza.editvideo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.misaza.editvideo.base.adapter.ItemBinder;
import com.misaza.editvideo.base.adapter.ListAdapter;
import com.misaza.editvideo.widget.PhotoPictureItemView;

/**
 * 照片adapter
 */

public class PhotoPictureAdapter extends ListAdapter {

    private PictureActionListener listener;

    /**
     * Starts with no items. The listener is called without null checks, so it must not be null.
     */
    public PhotoPictureAdapter(Context context, PictureActionListener listener) {
        super(context, null);
        this.listener = listener;
    }

    @Override
    protected ItemBinder createItemView(Context context) {
        return newPhotoPictureItemView(context);
    }

    /**
     * Builds the view from the adapter's own context field rather than from the argument.
     */
    protected PhotoPictureItemView newPhotoPictureItemView(Context context) {
        return new PhotoPictureItemView(this.context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Listeners are set on every bind, replacing any left from the holder's previous row.
        super.onBindViewHolder(holder, position);
        ((PhotoPictureItemView)holder.itemView).getIvDelete().setOnClickListener(v -> onDeleteClick(holder, v));
        ((PhotoPictureItemView)holder.itemView).getIvPicture().setOnClickListener(v -> handleItemClick(holder, v));
    }

    private void onDeleteClick(@NonNull RecyclerView.ViewHolder holder, View v) {
        listener.onDeleteClick(holder.getAdapterPosition());
    }

    /**
     * Example: with 3 items, tapping row 2 calls onAddClick, while rows 0 and 1 call
     * onPreviewClick with their own index.
     */
    private void handleItemClick(@NonNull RecyclerView.ViewHolder holder, View v) {
        if (holder.getAdapterPosition() == getItemCount() - 1)
            listener.onAddClick();
        else
            listener.onPreviewClick(holder.getAdapterPosition());
    }
}
