/*
 * Creates the home layout's binding by letting mapBindings collect twelve views, the root plus
 * eleven ids, into an array, then casting each slot onto the parent's fields. The root
 * ConstraintLayout is kept privately, its layout tag is cleared, and this binding is attached to
 * the root view before a rebind is requested. The dirty-flag word, guarded by this object's lock,
 * marks whether a rebind is pending; executeBindings only clears it because the layout binds
 * nothing.
 */
package com.misaza.editvideo.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misaza.editvideo.R;

public class FragmentNewHomeBindingImpl extends FragmentNewHomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slots follow the layout's order, from title at 1 through rl_video_gif at 11; slot 0 is
     * reserved for the root.
     */
    @Nullable
    private static final SparseIntArray sparseIds = new SparseIntArray();

    static {
        sparseIds.put(R.id.title, 1);
        sparseIds.put(R.id.rl_cut, 2);
        sparseIds.put(R.id.rl_resize, 3);
        sparseIds.put(R.id.rl_mix, 4);
        sparseIds.put(R.id.rl_rotate, 5);
        sparseIds.put(R.id.rl_add_watermark, 6);
        sparseIds.put(R.id.rl_remove_watermark, 7);
        sparseIds.put(R.id.rl_add_music, 8);
        sparseIds.put(R.id.rl_respeed, 9);
        sparseIds.put(R.id.rl_compress, 10);
        sparseIds.put(R.id.rl_video_gif, 11);
    }
    /**
     * Starts with every bit set, so pending bindings are reported even before the first
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;

    public FragmentNewHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, sparseIds));
    }
    private FragmentNewHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parent parameters are alphabetical while slots follow the layout, so the indexes look
        // shuffled. For example, rlAddMusic comes first but takes bindings[8], the slot of
        // R.id.rl_add_music.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[8]
            , (RelativeLayout) bindings[6]
            , (RelativeLayout) bindings[10]
            , (RelativeLayout) bindings[2]
            , (RelativeLayout) bindings[4]
            , (RelativeLayout) bindings[7]
            , (RelativeLayout) bindings[3]
            , (RelativeLayout) bindings[9]
            , (RelativeLayout) bindings[5]
            , (RelativeLayout) bindings[11]
            , (TextView) bindings[1]
            );
        // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
        this.rootLayout = (ConstraintLayout) bindings[0];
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
