/*
 * ViewPager that ignores touch: it never intercepts or consumes touch events, so swipes do not
 * change pages and touches reach the page content. Pages must be changed in code, for example with
 * setCurrentItem.
 */
package com.misaza.editvideo.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public final class NonSenseViewPager extends ViewPager {

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
            return false;
    }



    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }



    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        return false;
    }
    public NonSenseViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    public NonSenseViewPager(Context context) {
        this(context, null);
    }

}
