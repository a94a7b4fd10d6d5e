// Stand-in for the xiaopo StickerView library: a FrameLayout that holds stickers, lets the user
// drag the current one (and scale or delete it with its corner icons) and renders them to a bitmap.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stickers are drawn over the children in the order they were added. The current sticker (the
 * one added or touched last) gets a border and the icons. When constrained, a sticker is kept
 * inside the view while it is dragged.
 */
public class StickerView extends FrameLayout {
    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int iconSize;
    private Sticker currentSticker;
    private BitmapStickerIcon touchedIcon;
    private boolean dragging;
    private boolean locked;
    private boolean constrained;
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        iconSize = (int) (24 * density);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(density);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    /** A locked view ignores touches. */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /** Adds the sticker centred in the view, scaled down to fit when larger, and makes it current. */
    public void addSticker(Sticker sticker) {
        float scale = Math.min(1f, Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()));
        sticker.getMatrix().setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        sticker.getMatrix().postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
    }

    public void removeAllStickers() {
        stickers.clear();
        currentSticker = null;
        invalidate();
    }

    void removeCurrentSticker() {
        stickers.remove(currentSticker);
        currentSticker = null;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    /** The four corners (see Sticker) in view coordinates; all zero for a null sticker. */
    public float[] getStickerPoints(Sticker sticker) {
        return sticker == null ? new float[8] : sticker.getMappedPoints();
    }

    /** The stickers alone, without border and icons, on a transparent bitmap of the view's size. */
    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        return bitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker != null && !locked) {
            float[] p = currentSticker.getMappedPoints();
            canvas.drawLines(new float[]{p[0], p[1], p[2], p[3], p[2], p[3], p[6], p[7],
                    p[6], p[7], p[4], p[5], p[4], p[5], p[0], p[1]}, borderPaint);
            for (BitmapStickerIcon icon : icons) {
                icon.draw(canvas, p, iconSize);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedIcon = null;
                if (currentSticker != null) {
                    for (BitmapStickerIcon icon : icons) {
                        if (icon.contains(x, y, iconSize)) {
                            touchedIcon = icon;
                        }
                    }
                }
                if (touchedIcon == null) {
                    for (int i = stickers.size() - 1; i >= 0; i--) {
                        if (stickers.get(i).contains(x, y)) {
                            currentSticker = stickers.get(i);
                            break;
                        }
                    }
                }
                dragging = touchedIcon == null && currentSticker != null && currentSticker.contains(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchedIcon != null && touchedIcon.getIconEvent() != null) {
                    touchedIcon.getIconEvent().onActionMove(this, event);
                } else if (dragging) {
                    moveCurrentSticker(x - lastX, y - lastY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchedIcon != null && touchedIcon.getIconEvent() != null) {
                    touchedIcon.getIconEvent().onActionUp(this, event);
                }
                touchedIcon = null;
                dragging = false;
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private void moveCurrentSticker(float dx, float dy) {
        if (constrained) {
            RectF bounds = new RectF(0, 0, currentSticker.getWidth(), currentSticker.getHeight());
            currentSticker.getMatrix().mapRect(bounds);
            dx = Math.max(-bounds.left, Math.min(getWidth() - bounds.right, dx));
            dy = Math.max(-bounds.top, Math.min(getHeight() - bounds.bottom, dy));
        }
        currentSticker.getMatrix().postTranslate(dx, dy);
    }

    /** Scales the current sticker about its centre by how much farther the finger is from it. */
    void zoomCurrentSticker(MotionEvent event) {
        if (currentSticker == null) {
            return;
        }
        float[] p = currentSticker.getMappedPoints();
        float cx = (p[0] + p[6]) / 2;
        float cy = (p[1] + p[7]) / 2;
        float before = (float) Math.hypot(lastX - cx, lastY - cy);
        float after = (float) Math.hypot(event.getX() - cx, event.getY() - cy);
        if (before > 0) {
            currentSticker.getMatrix().postScale(after / before, after / before, cx, cy);
        }
    }
}
