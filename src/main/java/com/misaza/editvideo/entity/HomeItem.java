package com.misaza.editvideo.entity;

/**
 * A home tile: icon and background are drawable resource ids.
 */
public class HomeItem {
    private int icon;
    private int bg;
    private String title;

    public HomeItem(int icon, int bg, String title) {
        this.icon = icon;
        this.bg = bg;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public int getBg() {
        return bg;
    }

    public String getTitle() {
        return title;
    }
}
