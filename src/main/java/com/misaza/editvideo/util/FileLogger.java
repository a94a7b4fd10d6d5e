/*
 * Appends timestamped lines to one log file per day under AppPaths.appDir, named after the pattern
 * "yyyy-MM-dd_log.txt".
 */
package com.misaza.editvideo.util;

import com.misaza.editvideo.app.AppPaths;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileLogger {
    public static String FILE_SUFFIX = "_log.txt";

    public static void log(String info) {
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // appDir is joined directly to the file name, so it must end with a separator.
        String logFilePath = AppPaths.appDir + currentDate + FILE_SUFFIX;
        // If the directory cannot be created, the message is dropped without any error.
        boolean result = FileUtils.ensureDirectory(AppPaths.appDir);
        if (!result) {
            return;
        }
        String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        appendToFile(logFilePath, currentTime + " -----> " + info + "\n");
    }

    private static void appendToFile(String path, String content) {
        // true opens the file in append mode, so each call adds one line; the bytes use the
        // platform default charset.
        try (FileOutputStream fileOutputStream = new FileOutputStream(path, true)) {
            fileOutputStream.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
