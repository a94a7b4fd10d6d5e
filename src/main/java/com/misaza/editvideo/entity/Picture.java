package com.misaza.editvideo.entity;

import java.util.Locale;

/**
 * A picture or sticker file. size is in bytes; getSizeFormat shows it in B, KB or MB.
 */
public class Picture extends BaseEntity {
    private String path;
    private String name;
    private long size;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * For example 512 gives "512B", 2048 gives "2.00KB" and 3,145,728 gives "3.00MB".
     */
    public String getSizeFormat() {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fKB", size / 1024f);
        }
        return String.format(Locale.CHINA, "%.2fMB", size / (1024f * 1024f));
    }
}
