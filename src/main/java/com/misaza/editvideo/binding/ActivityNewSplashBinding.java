/*
 * Exposes the splash layout's views as public final fields, set once in the constructor: the
 * image, banner container, progress bar, skip and title texts, the bottom area, and the root
 * RelativeLayout itself.
 */
package com.misaza.editvideo.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class ActivityNewSplashBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final FrameLayout bannerLayout;

    @NonNull
    public final ProgressBar loadingProgress;

    @NonNull
    public final TextView skipView;

    @NonNull
    public final RelativeLayout bottomLayout;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView titleView;

    /**
     * Unlike the other layouts, the root container here is a public field, so the subclass passes
     * it in rather than keeping a private copy.
     */
    protected ActivityNewSplashBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , ImageView imageView
        , FrameLayout bannerLayout
        , ProgressBar loadingProgress
        , TextView skipView
        , RelativeLayout bottomLayout
        , RelativeLayout rootLayout
        , TextView titleView
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.imageView = imageView;
        this.bannerLayout = bannerLayout;
        this.loadingProgress = loadingProgress;
        this.skipView = skipView;
        this.bottomLayout = bottomLayout;
        this.rootLayout = rootLayout;
        this.titleView = titleView;
    }
}
