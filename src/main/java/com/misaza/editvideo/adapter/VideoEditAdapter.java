/*
 * Shows a strip of preview images, one per VideoEditInfo. Each image is loaded from its file path
 * with Glide into an ImageView forced to a fixed width. Items are only appended one at a time or
 * cleared all at once, and each change notifies the RecyclerView directly.
 */
package com.misaza.editvideo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.misaza.editvideo.R;
import com.misaza.editvideo.entity.VideoEditInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoEditAdapter extends RecyclerView.Adapter {

    /**
     * Width in pixels applied to every preview image when its holder is created.
     */
    private int itemWidth;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Owned by the adapter and starts empty, so getItemCount never sees a null list.
     */
    private List<VideoEditInfo> items = new ArrayList<>();

    public VideoEditAdapter(Context context, int itemWidth) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemWidth = itemWidth;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new VideoEditViewHolder(inflater.inflate(R.layout.item_video_preview, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Glide.with(context)
                .load(new File(items.get(position).getPath()))
                .into(((VideoEditViewHolder) holder).previewView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItem(VideoEditInfo info) {
        // Example: after the third add the list size is 3, so position 2 is reported as inserted.
        items.add(info);
        notifyItemInserted(items.size() - 1);
    }

    public void clearItems() {
        items.clear();
        // Clearing removes every row, so the whole data set is invalidated.
        notifyDataSetChanged();
    }

    /**
     * An inner, non-static class, so the constructor can read the adapter's itemWidth.
     */
    private final class VideoEditViewHolder extends RecyclerView.ViewHolder {

        public ImageView previewView;

        VideoEditViewHolder(View itemView) {
            super(itemView);
            previewView = itemView.findViewById(R.id.iv_preview);
            // The cast requires the preview image's parent in item_video_preview to be a
            // LinearLayout. The width is set once per holder and kept when the holder is reused.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) previewView.getLayoutParams();
            layoutParams.width = itemWidth;
            previewView.setLayoutParams(layoutParams);
        }
    }
}
