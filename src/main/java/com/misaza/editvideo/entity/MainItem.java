package com.misaza.editvideo.entity;

/**
 * A function card of the old main screen: an icon resource, a colour and a title.
 */
public class MainItem {
    private int icon;
    private int color;
    private String title;

    public MainItem(int icon, int color, String title) {
        this.icon = icon;
        this.color = color;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public int getColor() {
        return color;
    }

    public String getTitle() {
        return title;
    }
}
