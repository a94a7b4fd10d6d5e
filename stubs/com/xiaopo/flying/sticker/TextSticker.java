// Stand-in for the xiaopo StickerView library: a sticker showing one or more lines of text.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * Text in a 24sp paint. Its size is measured by resizeText(), so call that after setting the text.
 */
public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String[] lines = {""};
    private int width;
    private int height;

    public TextSticker(Context context) {
        paint.setColor(Color.BLACK);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
                context.getResources().getDisplayMetrics()));
    }

    public TextSticker setText(String text) {
        lines = (text == null ? "" : text).split("\n", -1);
        return this;
    }

    public TextSticker setTextColor(int color) {
        paint.setColor(color);
        return this;
    }

    /** Sizes the sticker to the widest line and the height of all lines. */
    public TextSticker resizeText() {
        float widest = 0;
        for (String line : lines) {
            widest = Math.max(widest, paint.measureText(line));
        }
        width = (int) Math.ceil(widest);
        height = (int) Math.ceil(lineHeight() * lines.length);
        return this;
    }

    private float lineHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        float baseline = -paint.getFontMetrics().ascent;
        for (String line : lines) {
            canvas.drawText(line, 0, baseline, paint);
            baseline += lineHeight();
        }
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
