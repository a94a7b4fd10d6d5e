// Stand-in for the warkiz IndicatorSeekBar library: a SeekBar over a float range set in the layout.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The range and start value come from the layout attributes isb_min (default 0), isb_max
 * (default 100) and isb_progress (default isb_min), read by name. The bar moves in steps of 0.01.
 */
public class IndicatorSeekBar extends SeekBar {
    private static final int STEPS_PER_UNIT = 100;

    private final float min;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        min = floatAttribute(attrs, "isb_min", 0);
        float max = floatAttribute(attrs, "isb_max", 100);
        setMax(Math.round((max - min) * STEPS_PER_UNIT));
        setProgress(Math.round((floatAttribute(attrs, "isb_progress", min) - min) * STEPS_PER_UNIT));
    }

    private static float floatAttribute(AttributeSet attrs, String name, float defaultValue) {
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if (name.equals(attrs.getAttributeName(i))) {
                    return Float.parseFloat(attrs.getAttributeValue(i));
                }
            }
        }
        return defaultValue;
    }

    /** The position on the float range. */
    public float getProgressFloat() {
        return min + (float) getProgress() / STEPS_PER_UNIT;
    }

    public void setOnSeekChangeListener(final OnSeekChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SeekParams params = new SeekParams(IndicatorSeekBar.this);
                params.progressFloat = getProgressFloat();
                params.progress = Math.round(params.progressFloat);
                params.fromUser = fromUser;
                listener.onSeeking(params);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }
}
