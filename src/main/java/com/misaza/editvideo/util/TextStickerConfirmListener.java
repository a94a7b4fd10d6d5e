package com.misaza.editvideo.util;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.SeekBar;

import com.misaza.editvideo.adapter.ColorSelectAdapter;

/**
 * Click handler that forwards the text field, color adapter and three seek bars captured at
 * construction to the owning dialog's confirm method, along with the clicked view.
 */
public final class TextStickerConfirmListener implements View.OnClickListener {
    private final TextStickerDialog owner;
    private final AppCompatEditText text;
    private final ColorSelectAdapter adapter;
    private final SeekBar seekBar1;
    private final SeekBar seekBar2;
    private final SeekBar seekBar3;

    public TextStickerConfirmListener(TextStickerDialog owner, AppCompatEditText text, ColorSelectAdapter adapter, SeekBar seekBar1, SeekBar seekBar2, SeekBar seekBar3) {
        this.owner = owner;
        this.text = text;
        this.adapter = adapter;
        this.seekBar1 = seekBar1;
        this.seekBar2 = seekBar2;
        this.seekBar3 = seekBar3;
    }

    @Override
    public final void onClick(View it) {
        // The seek bars are passed in the order they were given to the constructor.
        this.owner.onConfirmClicked(this.text, this.adapter, this.seekBar1, this.seekBar2, this.seekBar3, it);
    }
}
