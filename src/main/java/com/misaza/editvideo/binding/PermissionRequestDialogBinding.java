/*
 * Holds the permission dialog's views as public final fields set once at construction: its title
 * and links texts, the permission RecyclerView, and two more TextViews named as close and grant
 * buttons.
 */
package com.misaza.editvideo.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public abstract class PermissionRequestDialogBinding extends ViewDataBinding {

    @NonNull
    public final TextView closeDialogButton;

    @NonNull
    public final TextView dialogLinksText;

    @NonNull
    public final TextView dialogTitleText;

    @NonNull
    public final TextView grantPermissionsButton;

    @NonNull
    public final RecyclerView permissionList;

    /**
     * The four TextView parameters are told apart only by position, so the subclass must pass them
     * in this exact order.
     */
    protected PermissionRequestDialogBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , TextView closeDialogButton
        , TextView dialogLinksText
        , TextView dialogTitleText
        , TextView grantPermissionsButton
        , RecyclerView permissionList
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.closeDialogButton = closeDialogButton;
        this.dialogLinksText = dialogLinksText;
        this.dialogTitleText = dialogTitleText;
        this.grantPermissionsButton = grantPermissionsButton;
        this.permissionList = permissionList;
    }
}
