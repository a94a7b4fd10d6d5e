/*
 * Card cell for a MainItem: construction inflates item_main and caches the card, image and title
 * views, and bind fills them from the item, including the card's background colour.
 */
package com.misaza.editvideo.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.misaza.editvideo.R;
import com.misaza.editvideo.base.adapter.ItemBinder;
import com.misaza.editvideo.entity.MainItem;

public class MainItemView extends FrameLayout implements ItemBinder<MainItem> {
    private CardView cvItem;
    private AppCompatImageView ivPicture;
    private AppCompatTextView tvTitle;

    public MainItemView(@NonNull Context context) {
        this(context, null);
    }

    public MainItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this with attach set to true makes the inflated layout a child of this
        // FrameLayout, so the lookups on root find its views.
        View root = LayoutInflater.from(context).inflate(R.layout.item_main, this, true);
        ivPicture = root.findViewById(R.id.iv_picture);
        tvTitle = root.findViewById(R.id.tv_title);
        cvItem = root.findViewById(R.id.cv_item);
    }

    @Override
    public void bind(MainItem item, int position) {
        // Null items are ignored, so a recycled view keeps its earlier icon, title and colour.
        if (item != null) {
            // getIcon is taken as a drawable resource id.
            ivPicture.setImageResource(item.getIcon());
            tvTitle.setText(item.getTitle());
            // getColor is a packed ARGB colour value (from home_colors), not a resource id.
            cvItem.setCardBackgroundColor(item.getColor());
        }
    }
}
