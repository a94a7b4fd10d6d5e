/*
 * Selection cell for a Video: all inflation and binding come from BaseSelectItemView, and this
 * class only supplies the path of the bound video.
 */
package com.misaza.editvideo.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.misaza.editvideo.entity.Video;

public class MixVideoItemView extends BaseSelectItemView<Video> {
    public MixVideoItemView(@NonNull Context context) {
        this(context, null);
    }

    public MixVideoItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MixVideoItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getPath() {
        return item.getPath();
    }
}
