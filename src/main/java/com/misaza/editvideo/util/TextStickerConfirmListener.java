/*
 * A click listener that holds a TextStickerDialog's text field, colour adapter and red, green and
 * blue seek bars. On a click it hands them, with the clicked view, to the dialog's
 * onConfirmClicked. It keeps no state beyond these final references, so each instance serves a
 * single set of views.
 */
package com.misaza.editvideo.util;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.SeekBar;

import com.misaza.editvideo.adapter.ColorSelectAdapter;

public final class TextStickerConfirmListener implements View.OnClickListener {
    private final TextStickerDialog owner;
    private final AppCompatEditText text;
    private final ColorSelectAdapter adapter;
    private final SeekBar redSeekBar;
    private final SeekBar greenSeekBar;
    private final SeekBar blueSeekBar;

    public TextStickerConfirmListener(TextStickerDialog owner, AppCompatEditText text, ColorSelectAdapter adapter, SeekBar redSeekBar, SeekBar greenSeekBar, SeekBar blueSeekBar) {
        this.owner = owner;
        this.text = text;
        this.adapter = adapter;
        this.redSeekBar = redSeekBar;
        this.greenSeekBar = greenSeekBar;
        this.blueSeekBar = blueSeekBar;
    }

    @Override
    public final void onClick(View view) {
        this.owner.onConfirmClicked(this.text, this.adapter, this.redSeekBar, this.greenSeekBar, this.blueSeekBar, view);
    }
}
