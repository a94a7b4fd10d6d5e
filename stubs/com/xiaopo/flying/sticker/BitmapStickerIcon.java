// Stand-in for the xiaopo StickerView library: an icon drawn at one corner of the current sticker.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * gravity is the corner: 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom, the order of
 * the points from StickerView.getStickerPoints.
 */
public class BitmapStickerIcon {
    private final Drawable drawable;
    private final int gravity;
    private StickerIconEvent iconEvent;
    private float x;
    private float y;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    /** Draws the icon centred on its corner of points, a square of size pixels. */
    void draw(Canvas canvas, float[] points, int size) {
        x = points[gravity * 2];
        y = points[gravity * 2 + 1];
        drawable.setBounds((int) x - size / 2, (int) y - size / 2, (int) x + size / 2, (int) y + size / 2);
        drawable.draw(canvas);
    }

    /** True when px,py lies within the icon as drawn last. */
    boolean contains(float px, float py, int size) {
        return Math.abs(px - x) <= size / 2f && Math.abs(py - y) <= size / 2f;
    }
}
