/*
 * Turns a layout resource id plus its inflated root view into the matching binding object for five
 * layouts, and turns a root tag back into a layout id. getDataBinder first maps the resource id to
 * a small local number through layoutIds. It then checks the root view's tag against the expected
 * "layout/<name>_0" string before building the binding. getLayoutId runs the same tag strings the
 * other way. Layouts not listed here yield null or 0, and collectDependencies names one further
 * mapper to be asked alongside this one.
 */
package com.misaza.editvideo;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.misaza.editvideo.binding.ActivityNewMainBindingImpl;
import com.misaza.editvideo.binding.ActivityNewSplashBindingImpl;
import com.misaza.editvideo.binding.FragmentNewHomeBindingImpl;
import com.misaza.editvideo.binding.FragmentNewUserBindingImpl;
import com.misaza.editvideo.binding.PermissionRequestDialogBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps each layout resource id to a case number from 1 to 5. SparseIntArray.get returns 0 for
     * an absent key, which is why the numbering starts at 1 and the checks below test for a value
     * above 0.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(5);

    static {
        layoutIds.put(R.layout.activity_new_main, 1);
        layoutIds.put(R.layout.activity_new_splash, 2);
        layoutIds.put(R.layout.fragment_new_home, 3);
        layoutIds.put(R.layout.fragment_new_user, 4);
        layoutIds.put(R.layout.permission_request_dialog, 5);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // For example, R.layout.fragment_new_home yields 3, while an unknown layout id yields 0
        // and the method returns null without reading the view.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A known layout whose root has no tag cannot be matched, so this throws instead of
            // returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the exact root tag for its own layout; any other tag throws
            // rather than building the wrong binding class over that view tree.
            switch(localizedLayoutId) {
                case  1: {
                    if ("layout/activity_new_main_0".equals(tag)) {
                        return new ActivityNewMainBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_new_main is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/activity_new_splash_0".equals(tag)) {
                        return new ActivityNewSplashBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_new_splash is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/fragment_new_home_0".equals(tag)) {
                        return new FragmentNewHomeBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_new_home is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/fragment_new_user_0".equals(tag)) {
                        return new FragmentNewUserBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_new_user is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/permission_request_dialog_0".equals(tag)) {
                        return new PermissionRequestDialogBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for permission_request_dialog is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Null or empty arrays return null before any lookup, so views[0] below is never out of
        // range.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        // For a known layout the first view's tag is still checked, but no case builds a binding
        // from several root views, so every call that does not throw returns null.
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 matches the single dependency added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Maps a root tag "layout/<name>_0" back to its layout id; any other tag gives 0.
     */
    @Override
    public int getLayoutId(String tag) {
        if ("layout/activity_new_main_0".equals(tag)) {
            return R.layout.activity_new_main;
        }
        if ("layout/activity_new_splash_0".equals(tag)) {
            return R.layout.activity_new_splash;
        }
        if ("layout/fragment_new_home_0".equals(tag)) {
            return R.layout.fragment_new_home;
        }
        if ("layout/fragment_new_user_0".equals(tag)) {
            return R.layout.fragment_new_user;
        }
        if ("layout/permission_request_dialog_0".equals(tag)) {
            return R.layout.permission_request_dialog;
        }
        // Unknown, null or mistyped tags end here; Android never assigns 0 as a resource id.
        return 0;
    }

    /**
     * The layouts declare no binding variables, so no BR id has a name.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
