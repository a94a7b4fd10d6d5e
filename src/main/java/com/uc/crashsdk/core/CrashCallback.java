/*
 * Callbacks for crash events: stat counts, a File hook before log upload, generated-log and
 * restart notices, and keyed info returned as a String.
 */
package com.uc.crashsdk.core;

import java.io.File;

public interface CrashCallback {
    void onAddCrashStats(String statKey, int count, int level);
    File onBeforeUploadLog(File logFile);
    void onClientProcessLogGenerated(String processName, File logFile, String logLabel);
    void onCrashRestarting(boolean isRestarting);
    String onGetCallbackInfo(String key, boolean includeDetails);
    void onLogGenerated(File logFile, String summary);
}
