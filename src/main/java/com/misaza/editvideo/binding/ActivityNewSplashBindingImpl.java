/*
 * Wires the splash layout into its abstract binding. mapBindings walks the inflated tree into a
 * seven-slot array, the constructor casts each slot onto the matching parent field, and the
 * dirty-flag methods track a pending rebind under this object's lock. No variables or observable
 * fields exist, so executeBindings has no views to update and only clears the flags.
 */
package com.misaza.editvideo.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misaza.editvideo.R;

public class ActivityNewSplashBindingImpl extends ActivityNewSplashBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Gives each view id its slot number. Slot 0 is left for the root, which is why the array size
     * is seven for six ids.
     */
    @Nullable
    private static final SparseIntArray sparseIds = new SparseIntArray();

    static {
        sparseIds.put(R.id.llt_banner, 1);
        sparseIds.put(R.id.splash_bottom, 2);
        sparseIds.put(R.id.iv, 3);
        sparseIds.put(R.id.loading_progress, 4);
        sparseIds.put(R.id.tv_title, 5);
        sparseIds.put(R.id.skip_view, 6);
    }
    /**
     * All bits are set, so a rebind counts as pending before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityNewSplashBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, sparseIds));
    }
    private ActivityNewSplashBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent's fields, not the slots. For example, imageView takes
        // bindings[3] because R.id.iv was given 3, and rootLayout takes slot 0.
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (FrameLayout) bindings[1]
            , (ProgressBar) bindings[4]
            , (TextView) bindings[6]
            , (RelativeLayout) bindings[2]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[5]
            );
        // Reads the rootLayout field the parent has just set, since this class keeps no root field
        // of its own. Its layout tag is cleared before setRootTag attaches the binding.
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
