package com.misaza.editvideo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two thumbs selecting a time range (ms) between absoluteMin and absoluteMax. The values map onto
 * the width less a 35 dp edge on each side, the span of the thumbnail strip below it, and the
 * thumbs are drawn in those edges. Only a touch near a thumb is taken, so the strip below can
 * still be scrolled; the thumbs always keep min_cut_time apart.
 */
public class RangeSeekBar extends View {

    public enum Thumb { MIN, MAX }

    public interface OnRangeSeekBarChangeListener {
        /**
         * action is the MotionEvent action: DOWN, MOVE (only when notifying while dragging) or UP.
         */
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action, boolean isMin, Thumb pressedThumb);
    }

    private final long absoluteMin;
    private final long absoluteMax;
    private long selectedMin;
    private long selectedMax;
    private long min_cut_time;
    private boolean notifyWhileDragging;
    private OnRangeSeekBarChangeListener listener;
    private Thumb pressedThumb;

    private final float edge;
    private final float thumbWidth;
    private final float touchRadius;
    private final int defaultHeight;
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();

    public RangeSeekBar(Context context, long absoluteMin, long absoluteMax) {
        super(context);
        this.absoluteMin = absoluteMin;
        this.absoluteMax = absoluteMax;
        selectedMin = absoluteMin;
        selectedMax = absoluteMax;
        float density = context.getResources().getDisplayMetrics().density;
        edge = 35 * density;
        thumbWidth = 12 * density;
        touchRadius = 24 * density;
        defaultHeight = (int) (55 * density);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setStrokeWidth(2 * density);
        dimPaint.setColor(0x99000000);
    }

    public void setSelectedMinValue(long value) {
        selectedMin = value;
        invalidate();
    }

    public void setSelectedMaxValue(long value) {
        selectedMax = value;
        invalidate();
    }

    public long getSelectedMinValue() {
        return selectedMin;
    }

    public long getSelectedMaxValue() {
        return selectedMax;
    }

    /**
     * The shortest range the thumbs may select, in ms.
     */
    public void setMin_cut_time(long min_cut_time) {
        this.min_cut_time = min_cut_time;
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getResources().getDisplayMetrics().widthPixels : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(defaultHeight, heightMeasureSpec));
    }

    private float valueToX(long value) {
        return edge + (value - absoluteMin) * (getWidth() - 2 * edge) / (float) (absoluteMax - absoluteMin);
    }

    private long xToValue(float x) {
        return absoluteMin + (long) ((x - edge) / (getWidth() - 2 * edge) * (absoluteMax - absoluteMin));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The min thumb is drawn left of its value, the max thumb right of it.
                float minDistance = Math.abs(x - (valueToX(selectedMin) - thumbWidth / 2));
                float maxDistance = Math.abs(x - (valueToX(selectedMax) + thumbWidth / 2));
                pressedThumb = minDistance <= maxDistance ? Thumb.MIN : Thumb.MAX;
                if (Math.min(minDistance, maxDistance) > touchRadius) {
                    pressedThumb = null;
                    return false;
                }
                notifyListener(MotionEvent.ACTION_DOWN);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb == null) {
                    return false;
                }
                if (pressedThumb == Thumb.MIN) {
                    selectedMin = Math.max(absoluteMin, Math.min(xToValue(x), selectedMax - min_cut_time));
                } else {
                    selectedMax = Math.min(absoluteMax, Math.max(xToValue(x), selectedMin + min_cut_time));
                }
                invalidate();
                if (notifyWhileDragging) {
                    notifyListener(MotionEvent.ACTION_MOVE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != null) {
                    notifyListener(MotionEvent.ACTION_UP);
                    pressedThumb = null;
                }
                return true;
            default:
                return true;
        }
    }

    private void notifyListener(int action) {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, selectedMin, selectedMax, action, pressedThumb == Thumb.MIN, pressedThumb);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float minX = valueToX(selectedMin);
        float maxX = valueToX(selectedMax);
        int h = getHeight();
        // Dims what lies outside the selection, draws the two thumbs and the frame between them.
        canvas.drawRect(edge, 0, minX, h, dimPaint);
        canvas.drawRect(maxX, 0, getWidth() - edge, h, dimPaint);
        canvas.drawRect(minX - thumbWidth, 0, minX, h, thumbPaint);
        canvas.drawRect(maxX, 0, maxX + thumbWidth, h, thumbPaint);
        float half = thumbPaint.getStrokeWidth() / 2;
        canvas.drawLine(minX, half, maxX, half, thumbPaint);
        canvas.drawLine(minX, h - half, maxX, h - half, thumbPaint);
    }
}
