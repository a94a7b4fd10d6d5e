package com.misaza.editvideo.adapter;

import android.content.Context;

import com.misaza.editvideo.base.adapter.ItemBinder;
import com.misaza.editvideo.base.adapter.ListAdapter;
import com.misaza.editvideo.widget.VideoItemView;

/**
 * Describe: 选择视频
 */

public class VideoAdapter extends ListAdapter {

    /**
     * Starts with no items; they are supplied later through ListAdapter.
     */
    public VideoAdapter(Context context) {
        super(context, null);
    }

    @Override
    protected ItemBinder createItemView(Context context) {
        return newVideoItemView(context);
    }

    /**
     * Subclasses can override this to supply a different VideoEditInfo row view, a VideoItemView.
     */
    protected VideoItemView newVideoItemView(Context context) {
        return new VideoItemView(this.context);
    }
}
