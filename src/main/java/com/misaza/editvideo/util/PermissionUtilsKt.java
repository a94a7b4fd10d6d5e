package com.misaza.editvideo.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public final class PermissionUtilsKt {
    /**
     * Below Android M, permissions are granted at install time, so this always returns true.
     */
    public static final boolean hasPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED : true;
    }
}
