/*
 * Lists pictures to choose from. It starts with no items and renders each one through a
 * PictureItemView built from the adapter's context field.
 */
package com.misaza.editvideo.adapter;

import android.content.Context;

import com.misaza.editvideo.base.adapter.ItemBinder;
import com.misaza.editvideo.base.adapter.ListAdapter;
import com.misaza.editvideo.widget.PictureItemView;

/**
 * 选择图片adapter
 */

public class PictureAdapter extends ListAdapter {

    public PictureAdapter(Context context) {
        super(context, null);
    }

    @Override
    protected ItemBinder createItemView(Context context) {
        return newPictureItemView(context);
    }

    /**
     * Protected, so a subclass can supply its own PictureItemView.
     */
    protected PictureItemView newPictureItemView(Context context) {
        return new PictureItemView(this.context);
    }
}
