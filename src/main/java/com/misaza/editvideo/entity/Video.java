package com.misaza.editvideo.entity;

/**
 * A video file found by the media loader. duration is in milliseconds; resolution reads like
 * "1280X720".
 */
public class Video extends BaseEntity {
    private String path;
    private String name;
    private long size;
    private String resolution;
    private long duration;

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

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
