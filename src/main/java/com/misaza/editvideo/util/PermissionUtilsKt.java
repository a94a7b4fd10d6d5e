package com.misaza.editvideo.util;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public final class PermissionUtilsKt {
    /**
     * Below Android M, permissions are granted at install time, so this always returns true; 0
     * equals PERMISSION_GRANTED.
     */
    public static final boolean hasPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? ActivityCompat.checkSelfPermission(context, permission) == 0 : true;
    }
}
