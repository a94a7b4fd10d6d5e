/*
 * Binds the permission dialog layout, whose root is a LinearLayout. mapBindings collects the root
 * and five child views into a six-slot array, and the constructor casts each onto the parent's
 * fields. A lock-guarded dirty-flag word records whether a rebind is pending: construction sets it
 * and requests a rebind, and executeBindings only clears it because the dialog binds no variables.
 */
package com.misaza.editvideo.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misaza.editvideo.R;

public class PermissionRequestDialogBindingImpl extends PermissionRequestDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot; slot 0 is the root, so six slots cover five ids.
     */
    @Nullable
    private static final SparseIntArray sparseIds = new SparseIntArray();

    static {
        sparseIds.put(R.id.dialog_title, 1);
        sparseIds.put(R.id.dialog_links, 2);
        sparseIds.put(R.id.permission_list, 3);
        sparseIds.put(R.id.close_dialog, 4);
        sparseIds.put(R.id.grant_permissions, 5);
    }
    /**
     * All bits are set, so a rebind reads as pending from construction onward.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;

    public PermissionRequestDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, sparseIds));
    }
    private PermissionRequestDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // closeDialogButton comes first as a parameter but takes bindings[4], the slot given to
        // R.id.close_dialog, while dialogTitleText takes slot 1.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[5]
            , (RecyclerView) bindings[3]
            );
        // The cast assumes a LinearLayout root; any other root type throws ClassCastException
        // here.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * The layout declares no variables, so nothing is ever set.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    /**
     * No observable fields are bound, so no change is ever handled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
