package com.misaza.editvideo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Crop frame drawn over the video preview; lay it out with the same origin and size as the player.
 * The frame stays inside the preview area, the shown video centred in this view (the whole view
 * until setPreviewSize). Dragging inside moves it, dragging a corner resizes it, keeping the mode's
 * ratio unless the mode is FREE.
 */
public class CropView extends View {

    public enum CropMode { FREE, SQUARE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9 }

    // Set by CropViewAnimatorListener while an animation runs; touches are ignored meanwhile.
    boolean animating;
    // The angle and scale the listener commits at an animation's end.
    float rotation;
    float scale = 1f;
    // Centre of the preview area, where reCenterImage puts the frame.
    float pivotX;
    float pivotY;

    private final RectF bounds = new RectF();
    private final RectF frame = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchRadius;
    private final float minSize;

    private CropMode cropMode = CropMode.FREE;
    private int previewWidth, previewHeight;

    // What the current touch drags: nothing, the whole frame or one corner.
    private boolean moving, resizing, dragLeft, dragTop;
    private float lastX, lastY;

    public CropView(@NonNull Context context) {
        this(context, null);
    }

    public CropView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minSize = 32 * density;
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
    }

    public void setCropMode(CropMode cropMode) {
        this.cropMode = cropMode;
        fitFrame();
    }

    /**
     * Size in pixels of the video as shown, centred in this view.
     */
    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
        fitFrame();
    }

    /**
     * The frame in this view's own pixels.
     */
    public RectF getCroppedRect() {
        return new RectF(frame);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitFrame();
    }

    /**
     * Sets the preview area and puts the largest frame of the mode's ratio in its centre. Waits for
     * a size while the view is not laid out (it starts GONE).
     */
    private void fitFrame() {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float pw = previewWidth > 0 ? Math.min(previewWidth, w) : w;
        float ph = previewHeight > 0 ? Math.min(previewHeight, h) : h;
        bounds.set((w - pw) / 2, (h - ph) / 2, (w + pw) / 2, (h + ph) / 2);
        pivotX = bounds.centerX();
        pivotY = bounds.centerY();
        float ratio = getRatio();
        float fw = pw;
        float fh = ph;
        if (ratio > 0) {
            if (pw / ph > ratio) {
                fw = ph * ratio;
            } else {
                fh = pw / ratio;
            }
        }
        frame.set(0, 0, fw, fh);
        reCenterImage(pivotX, pivotY);
    }

    /**
     * Width over height of the mode, 0 for FREE.
     */
    private float getRatio() {
        switch (cropMode) {
            case SQUARE:
                return 1f;
            case RATIO_3_4:
                return 3f / 4f;
            case RATIO_4_3:
                return 4f / 3f;
            case RATIO_9_16:
                return 9f / 16f;
            case RATIO_16_9:
                return 16f / 9f;
            default:
                return 0f;
        }
    }

    /**
     * Centres the frame on the point, kept inside the preview area.
     */
    void reCenterImage(float x, float y) {
        frame.offset(x - frame.centerX(), y - frame.centerY());
        clampFrame();
        invalidate();
    }

    private void clampFrame() {
        float dx = 0;
        float dy = 0;
        if (frame.left < bounds.left) {
            dx = bounds.left - frame.left;
        } else if (frame.right > bounds.right) {
            dx = bounds.right - frame.right;
        }
        if (frame.top < bounds.top) {
            dy = bounds.top - frame.top;
        } else if (frame.bottom > bounds.bottom) {
            dy = bounds.bottom - frame.bottom;
        }
        frame.offset(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (animating) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                boolean nearLeft = Math.abs(x - frame.left) < touchRadius;
                boolean nearRight = Math.abs(x - frame.right) < touchRadius;
                boolean nearTop = Math.abs(y - frame.top) < touchRadius;
                boolean nearBottom = Math.abs(y - frame.bottom) < touchRadius;
                resizing = (nearLeft || nearRight) && (nearTop || nearBottom);
                dragLeft = nearLeft && (!nearRight || Math.abs(x - frame.left) < Math.abs(x - frame.right));
                dragTop = nearTop && (!nearBottom || Math.abs(y - frame.top) < Math.abs(y - frame.bottom));
                moving = !resizing && frame.contains(x, y);
                lastX = x;
                lastY = y;
                return resizing || moving;
            case MotionEvent.ACTION_MOVE:
                if (resizing) {
                    resizeCorner(x, y);
                } else if (moving) {
                    frame.offset(x - lastX, y - lastY);
                    clampFrame();
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resizing = false;
                moving = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * Moves the dragged corner to the finger; the opposite corner stays put.
     */
    private void resizeCorner(float x, float y) {
        float anchorX = dragLeft ? frame.right : frame.left;
        float anchorY = dragTop ? frame.bottom : frame.top;
        float maxW = dragLeft ? anchorX - bounds.left : bounds.right - anchorX;
        float maxH = dragTop ? anchorY - bounds.top : bounds.bottom - anchorY;
        float w = Math.min(Math.max(dragLeft ? anchorX - x : x - anchorX, minSize), maxW);
        float h = Math.min(Math.max(dragTop ? anchorY - y : y - anchorY, minSize), maxH);
        float ratio = getRatio();
        if (ratio > 0) {
            w = Math.max(w, h * ratio);
            h = w / ratio;
            if (h > maxH) {
                h = maxH;
                w = h * ratio;
            }
            if (w > maxW) {
                w = maxW;
                h = w / ratio;
            }
        }
        frame.set(dragLeft ? anchorX - w : anchorX, dragTop ? anchorY - h : anchorY,
                dragLeft ? anchorX : anchorX + w, dragTop ? anchorY : anchorY + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, frame.top, dimPaint);
        canvas.drawRect(0, frame.bottom, w, h, dimPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, dimPaint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, dimPaint);
        canvas.drawRect(frame, framePaint);
    }
}
