// Stand-in for the warkiz IndicatorSeekBar library: listener of an IndicatorSeekBar.
package com.warkiz.widget;

public interface OnSeekChangeListener {
    /** The position changed, by the user or in code. */
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
