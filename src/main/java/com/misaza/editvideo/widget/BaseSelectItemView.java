/*
 * Shared thumbnail cell for selection lists: it inflates a picture and a delete icon, and each
 * subclass supplies getPath from the item bound to it. bind stores the item before reading
 * getPath, so subclasses can read item there. A path equal to "pick" in any letter case turns the
 * cell into an add button with the delete icon hidden. Any other path is loaded as a file through
 * Glide, with a default image while loading and on failure, and the delete icon shown. A null item
 * is ignored, so the cell keeps its previous content.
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

import com.bumptech.glide.Glide;
import com.misaza.editvideo.R;
import com.misaza.editvideo.base.adapter.ItemBinder;
import com.misaza.editvideo.util.ViewUtil;

import java.io.File;

public abstract class BaseSelectItemView<T> extends FrameLayout implements ItemBinder<T> {
    protected T item;
    private AppCompatImageView ivPicture;
    private AppCompatImageView ivDelete;

    public BaseSelectItemView(@NonNull Context context) {
        this(context, null);
    }

    public BaseSelectItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSelectItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_mix_video, this, true);
        ivPicture = root.findViewById(R.id.iv_picture);
        ivDelete = root.findViewById(R.id.iv_delete);
    }

    /**
     * Called from bind after item is set, and must not return null, because bind calls
     * equalsIgnoreCase on the result.
     */
    public abstract String  getPath();

    @Override
    public void bind(T item, int position) {
        if (item!=null){
            this.item=item;
            if (getPath().equalsIgnoreCase("pick")){
                //是添加按钮
                ivPicture.setImageResource(R.mipmap.ic_pick_add);
                ViewUtil.setGone(ivDelete,true);
            }else {
                Glide.with(this)
                        .load(new File(getPath()))
                        .placeholder(R.mipmap.ic_video_default)
                        .error(R.mipmap.ic_video_default)
                        .into(ivPicture);
                ViewUtil.setGone(ivDelete,false);
            }

        }
    }

    /**
     * Exposed so callers can attach click handling, since this class sets no listeners on either
     * image.
     */
    public AppCompatImageView getIvDelete() {
        return ivDelete;
    }

    public AppCompatImageView getIvPicture() {
        return ivPicture;
    }
}
