// Stand-in for android.viewbinding.ViewBinding, the interface that data binding 9.5.0's
// ViewDataBinding implements; no registry here serves it.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
