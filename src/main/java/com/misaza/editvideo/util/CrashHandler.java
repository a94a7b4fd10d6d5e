/*
 * An uncaught-exception handler that prints the throwable and appends its message to the daily log
 * file.
 */
package com.misaza.editvideo.util;

public class CrashHandler implements Thread.UncaughtExceptionHandler {



    @Override
    public void uncaughtException(Thread t, Throwable e) {
        e.printStackTrace();
        FileLogger.log("CrashHandler --> error = "+e.getMessage());
    }
}
