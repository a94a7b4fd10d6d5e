/*
 * Feeds a list of home-screen items to the shared ListAdapter, which renders each one through a
 * HomeItemView created here.
 */
package com.misaza.editvideo.adapter;

import android.content.Context;

import com.misaza.editvideo.base.adapter.ItemBinder;
import com.misaza.editvideo.base.adapter.ListAdapter;
import com.misaza.editvideo.widget.HomeItemView;

import java.util.List;

public class HomeAdapter extends ListAdapter {

    public HomeAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected ItemBinder createItemView(Context context) {
        return newHomeItemView(context);
    }

    /**
     * Protected, so a subclass can override it to supply its own HomeItemView.
     */
    protected HomeItemView newHomeItemView(Context context) {
        return new HomeItemView(context);
    }
}
