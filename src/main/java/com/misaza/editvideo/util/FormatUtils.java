/*
 * String helpers for turning a millisecond duration into a clock string, and for building random
 * digit strings in which leading zeros can occur.
 */
package com.misaza.editvideo.util;

import java.util.Locale;

public class FormatUtils {


    /**
     * 时长格式化
     *
     * @param duration 时长 单位ms
     * @return 08:59
     */
    public static String formatDuration(long duration) {
        // Leftover milliseconds are truncated. 539999 ms gives 539 s, so "08:59". 3725000 ms gives
        // 1 h 2 min 5 s, and "%2d" pads the hour with a space: " 1:02:05".
        long time = duration / 1000L;
        long m = time / 60L;
        long h = m / 60L;


        long minutes = m % 60L;
        long seconds = time % 60L;
        if (h != 0L) {
            return String.format(Locale.CHINA, "%2d:%02d:%02d", h, minutes, seconds);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);

    }

    public static String randomDigits(int numberLength) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < numberLength; i++) {
            int r = (int) (Math.random() * 10);
            builder.append(r);
        }
        return builder.toString();
    }
}
