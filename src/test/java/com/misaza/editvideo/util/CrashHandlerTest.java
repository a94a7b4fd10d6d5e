/*
 * Checks that the application Robolectric starts has set CrashHandler as the default
 * uncaught-exception handler. It then calls the handler directly with an exception and expects the
 * exception's message in that day's log file.
 */
package com.misaza.editvideo.util;

import static org.junit.Assert.assertTrue;

import com.misaza.editvideo.app.AppPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The crash handler the application installs writes the crash into the day's log file. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtCrashIsLoggedInTheDaysFile() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(String.valueOf(handler), handler instanceof CrashHandler);
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom-42"));
        // The file name is AppPaths.appDir joined, with no separator added, to the current date as
        // yyyy-MM-dd in the CHINA locale and then _log.txt.
        File log = new File(AppPaths.appDir + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()) + "_log.txt");
        String text = FileUtils.readText(log);
        assertTrue(text, text.contains(" -----> CrashHandler --> error = boom-42\n"));
    }
}
