/*
 * Feeds a list of main-screen items to the shared ListAdapter, which renders each one through a
 * MainItemView created here.
 */
package com.misaza.editvideo.adapter;

import android.content.Context;

import com.misaza.editvideo.base.adapter.ItemBinder;
import com.misaza.editvideo.base.adapter.ListAdapter;
import com.misaza.editvideo.widget.MainItemView;

import java.util.List;

/**
 * Describe: 主页
 */

public class MainAdapter extends ListAdapter {

    public MainAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected ItemBinder createItemView(Context context) {
        return newMainItemView(context);
    }

    /**
     * Protected, so a subclass can override it to supply its own MainItemView.
     */
    protected MainItemView newMainItemView(Context context) {
        return new MainItemView(context);
    }
}
