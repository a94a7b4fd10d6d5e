/*
 * Keeps the user page's four text views (title, privacy, third-party data and user terms) and its
 * RecyclerView list as public final fields, assigned once in the constructor.
 */
package com.misaza.editvideo.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public abstract class FragmentNewUserBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView privacyText;

    @NonNull
    public final TextView thirdDataListText;

    @NonNull
    public final TextView userTermsText;

    @NonNull
    public final RecyclerView userPageList;

    /**
     * The four text parameters share the type TextView, so callers must keep this order; a swap
     * would compile and silently bind the wrong view.
     */
    protected FragmentNewUserBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , TextView titleText
        , TextView privacyText
        , TextView thirdDataListText
        , TextView userTermsText
        , RecyclerView userPageList
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.titleText = titleText;
        this.privacyText = privacyText;
        this.thirdDataListText = thirdDataListText;
        this.userTermsText = userTermsText;
        this.userPageList = userPageList;
    }
}
