/*
 * List row for a Picture: it inflates item_picture with an image and two text views, and bind
 * shows the picture's name, its formatted size and a thumbnail that Glide loads from the file at
 * its path.
 */
package com.misaza.editvideo.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.misaza.editvideo.R;
import com.misaza.editvideo.base.adapter.ItemBinder;
import com.misaza.editvideo.entity.Picture;

import java.io.File;

public class PictureItemView extends FrameLayout implements ItemBinder<Picture> {
    private AppCompatImageView ivPicture;
    private TextView tvTitle;
    private TextView tvSize;

    public PictureItemView(@NonNull Context context) {
        this(context, null);
    }

    public PictureItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_picture, this, true);
        ivPicture = root.findViewById(R.id.iv_picture);
        tvTitle = root.findViewById(R.id.tv_title);
        tvSize = root.findViewById(R.id.tv_size);
    }

    @Override
    public void bind(Picture picture, int position) {
        // A null picture is skipped, leaving the recycled row's previous text and image.
        if (picture!=null){
            tvTitle.setText(picture.getName());
            tvSize.setText(picture.getSizeFormat());
            // Glide.with(this) scopes the request to the screen that hosts this view, and the same
            // default image is shown while loading and when the file cannot be loaded.
            Glide.with(this)
                    .load(new File(picture.getPath()))
                    .placeholder(R.mipmap.ic_video_default)
                    .error(R.mipmap.ic_video_default)
                    .into(ivPicture);
        }
    }
}
