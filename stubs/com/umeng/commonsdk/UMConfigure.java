// Stand-in for the Umeng common SDK: pre-initialisation does nothing here.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    private UMConfigure() {
    }

    /** Does nothing; no statistics are collected. */
    public static void preInit(Context context, String appKey, String channel) {
    }
}
