/*
 * Pads the ends of a horizontal thumbnail strip: the first item gets the spacing on its left, and
 * when spanCount is above 10 the item at spanCount - 1 gets it on its right; every other item gets
 * no offset.
 */
package com.misaza.editvideo.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EditSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;

    public EditSpacingItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        if (itemPosition==0){
            outRect.left =spacing;
            outRect.right =0;
        }else {
            // For example, spanCount 15 pads position 14 on the right, while with 10 or fewer no
            // item gets right padding.
            if (spanCount>10&&itemPosition==spanCount-1){
                outRect.left =0;
                outRect.right =spacing;
            }else {
                outRect.left =0;
                outRect.right =0;
            }

        }

    }
}
