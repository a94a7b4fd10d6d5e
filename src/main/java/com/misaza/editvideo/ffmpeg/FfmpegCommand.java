/*
 * Collects ffmpeg arguments through chained append calls. toArgs returns them as an array, and
 * toString joins them with spaces after an "ffmpeg" prefix for display.
 */
package com.misaza.editvideo.ffmpeg;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * ffmpeg命令拼接
 */
public class FfmpegCommand {

    private List<String> args = new ArrayList<>();

    public FfmpegCommand append(Object o) {
        // String.valueOf turns a null object into the text "null".
        return append(String.valueOf(o));
    }

    public FfmpegCommand append(String s) {
        args.add(s);
        return this;
    }

    public String[] toArgs() {
        return args.toArray(new String[args.size()]);
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ffmpeg");
        for (Object arg : args) {
            sb.append(" ").append(arg);
        }
        return sb.toString();
    }
}
