/*
 * Cell for a HomeItem: construction inflates item_home into this FrameLayout and keeps its image
 * and title views, and bind copies the item's icon, title and background onto them.
 */
package com.misaza.editvideo.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.misaza.editvideo.R;
import com.misaza.editvideo.base.adapter.ItemBinder;
import com.misaza.editvideo.entity.HomeItem;

public class HomeItemView extends FrameLayout implements ItemBinder<HomeItem> {
    AppCompatImageView ivPicture;
    AppCompatTextView tvTitle;

    public HomeItemView(@NonNull Context context) {
        this(context, null);
    }

    public HomeItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_home, this, true);
        ivPicture = root.findViewById(R.id.iv_picture);
        tvTitle = root.findViewById(R.id.tv_title);
    }

    @Override
    public void bind(HomeItem item, int position) {
        // A null item is skipped, so a recycled view keeps whatever it showed before.
        if (item != null) {
            // getIcon and getBg are used as drawable resource ids: the icon becomes the image's
            // source, and the background is drawn behind it.
            ivPicture.setImageResource(item.getIcon());
            tvTitle.setText(item.getTitle());
            ivPicture.setBackgroundResource(item.getBg());
        }
    }
}
