package com.misaza.editvideo.entity;

/**
 * A song of the song list, or an initial-letter header row when itemType is Header. The item
 * types double as RecyclerView view types. duration is in milliseconds.
 */
public class Song extends BaseEntity {
    public static final int Song = 0;
    public static final int Header = 1;

    private String path;
    private String displayName;
    private int itemType;
    private String artist;
    private int duration;
    private String years;
    private long size;
    private String format;
    private String initial;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }
}
