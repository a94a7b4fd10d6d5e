/*
 * Holds the home layout's title text and ten RelativeLayout entries, each set once in the
 * constructor and exposed as a public final field. The fields are declared in alphabetical order,
 * which is also the constructor's parameter order.
 */
package com.misaza.editvideo.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class FragmentNewHomeBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout rlAddMusic;

    @NonNull
    public final RelativeLayout rlAddWatermark;

    @NonNull
    public final RelativeLayout rlCompress;

    @NonNull
    public final RelativeLayout rlCut;

    @NonNull
    public final RelativeLayout rlMix;

    @NonNull
    public final RelativeLayout rlRemoveWatermark;

    @NonNull
    public final RelativeLayout rlResize;

    @NonNull
    public final RelativeLayout rlRespeed;

    @NonNull
    public final RelativeLayout rlRotate;

    @NonNull
    public final RelativeLayout rlVideoGif;

    /**
     * This is the only view that is not a RelativeLayout; the subclass fills it from the view with
     * id title.
     */
    @NonNull
    public final TextView titleText;

    /**
     * Parameters must arrive in exactly this order. All ten entries share the type RelativeLayout,
     * so a swapped pair would still compile but bind the wrong view.
     */
    protected FragmentNewHomeBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , RelativeLayout rlAddMusic
        , RelativeLayout rlAddWatermark
        , RelativeLayout rlCompress
        , RelativeLayout rlCut
        , RelativeLayout rlMix
        , RelativeLayout rlRemoveWatermark
        , RelativeLayout rlResize
        , RelativeLayout rlRespeed
        , RelativeLayout rlRotate
        , RelativeLayout rlVideoGif
        , TextView titleText
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.rlAddMusic = rlAddMusic;
        this.rlAddWatermark = rlAddWatermark;
        this.rlCompress = rlCompress;
        this.rlCut = rlCut;
        this.rlMix = rlMix;
        this.rlRemoveWatermark = rlRemoveWatermark;
        this.rlResize = rlResize;
        this.rlRespeed = rlRespeed;
        this.rlRotate = rlRotate;
        this.rlVideoGif = rlVideoGif;
        this.titleText = titleText;
    }
}
