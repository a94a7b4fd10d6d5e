/*
 * A video grid or list tile that shows a video's thumbnail and formatted duration. bind writes the
 * duration text and asks Glide to load the image from the file at the video's path, showing a
 * default icon while the image loads and if loading fails.
 */
package com.misaza.editvideo.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.misaza.editvideo.R;
import com.misaza.editvideo.base.adapter.ItemBinder;
import com.misaza.editvideo.entity.Video;
import com.misaza.editvideo.util.FormatUtils;

import java.io.File;

public class VideoItemView extends FrameLayout implements ItemBinder<Video> {

    private AppCompatImageView pictureView;
    private TextView durationView;

    public VideoItemView(Context context) {
        this(context, null);
    }

    public VideoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video, this, true);
        pictureView = view.findViewById(R.id.iv_picture);
        durationView = view.findViewById(R.id.tv_duration);
    }

    @Override
    public void bind(Video video, int position) {
        // With a null video nothing changes, so the previous tile's thumbnail and duration stay
        // visible.
        if (video != null) {
            durationView.setText(FormatUtils.formatDuration(video.getDuration()));
            // Glide.with(this) ties the request to this view, and loading into pictureView
            // replaces any earlier request for the same image view.
            Glide.with(this).load(new File(video.getPath()))
                    .placeholder(R.mipmap.ic_video_default)
                    .error(R.mipmap.ic_video_default)
                    .into(pictureView);
        }
    }
}
