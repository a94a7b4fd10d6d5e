/*
 * Holds direct references to the bottom navigation bar, the pager and the record image of the main
 * activity layout, fixed once at construction and never reassigned.
 */
package com.misaza.editvideo.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.ImageView;

import com.misaza.editvideo.widget.NonSenseViewPager;

public abstract class ActivityNewMainBinding extends ViewDataBinding {

    @NonNull
    public final BottomNavigationView bottomNav;

    @NonNull
    public final NonSenseViewPager mainPager;

    @NonNull
    public final ImageView videoRecord;

    /**
     * localFieldCount is passed straight to ViewDataBinding; the views arrive already cast by the
     * subclass and are stored unchecked.
     */
    protected ActivityNewMainBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , BottomNavigationView bottomNav
        , NonSenseViewPager mainPager
        , ImageView videoRecord
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.bottomNav = bottomNav;
        this.mainPager = mainPager;
        this.videoRecord = videoRecord;
    }
}
