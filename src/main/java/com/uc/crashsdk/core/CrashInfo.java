/*
 * Mutable holder of a crash's title, path and message, all null by default.
 */
package com.uc.crashsdk.core;

public class CrashInfo {
    public String title;
    public String path;
    public String message;

    public CrashInfo() {
        this.title = null;
        this.path = null;
        this.message = null;
    }

    /**
     * Copies the three references; a null argument throws NullPointerException.
     */
    public CrashInfo(CrashInfo crashInfo) {
        this.title = crashInfo.title;
        this.path = crashInfo.path;
        this.message = crashInfo.message;
    }
}
