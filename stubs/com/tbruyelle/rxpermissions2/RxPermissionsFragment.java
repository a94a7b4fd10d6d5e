// Stand-in for the tbruyelle RxPermissions library: the headless fragment that receives the
// answer to a permission request.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * Has no view; one request at a time is tracked, a newer one replaces the older callback.
 */
public class RxPermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;

    /** Told whether every permission of the request was granted. */
    interface Callback {
        void onResult(boolean granted);
    }

    private Callback callback;

    void request(String[] permissions, Callback callback) {
        this.callback = callback;
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        boolean granted = grantResults.length == permissions.length;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        Callback done = callback;
        callback = null;
        done.onResult(granted);
    }
}
