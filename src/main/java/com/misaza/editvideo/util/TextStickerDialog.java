/*
 * Shows a dialog for entering a text sticker's content and choosing its color, then reports both
 * to a StickerEditListener. Color comes from a five-column palette grid or from red, green and
 * blue sliders. Moving a slider recolors the preview text and clears the palette selection. The
 * built AlertDialog is kept in a field until it is dismissed, so each show after a dismissal
 * builds fresh views with empty text, and the button handlers rely on that field being set while
 * the dialog is open.
 */
package com.misaza.editvideo.util;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.misaza.editvideo.R;
import com.misaza.editvideo.adapter.ColorSelectAdapter;

public class TextStickerDialog {

    private AlertDialog dialog;
    private StickerEditListener listener;

    public TextStickerDialog() {
    }

    public void setListener(StickerEditListener listener) {
        this.listener = listener;
    }

    /**
     * When a dialog already exists it is simply shown again, and both arguments are ignored,
     * including a different showCancel value.
     */
    public void show(Context context, boolean showCancel) {
        if (dialog == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_text_stick, null, false);
            AppCompatEditText editText = contentView.findViewById(R.id.et_name);
            SeekBar redSeekBar = contentView.findViewById(R.id.seek_bar_red);
            SeekBar greenSeekBar = contentView.findViewById(R.id.seek_bar_green);
            SeekBar blueSeekBar = contentView.findViewById(R.id.seek_bar_blue);
            RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
            ColorSelectAdapter adapter = new ColorSelectAdapter(context);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
            recyclerView.setAdapter(adapter);
            // A palette pick only recolors the preview; the chosen color is read from the adapter
            // again on confirm.
            adapter.setOnColorSelectListener(
                    color -> updateTextColor(editText, color)
            );
            redSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The other two channels are read from their sliders at this moment, so the
                    // preview combines all three current values.
                    editText.setTextColor(Color.rgb(progress, greenSeekBar.getProgress(), blueSeekBar.getProgress()));
                    adapter.setSelectedPosition(-1);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            greenSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    editText.setTextColor(Color.rgb(redSeekBar.getProgress(), progress, blueSeekBar.getProgress()));
                    adapter.setSelectedPosition(-1);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            blueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    editText.setTextColor(Color.rgb(redSeekBar.getProgress(), greenSeekBar.getProgress(), progress));
                    adapter.setSelectedPosition(-1);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            editText.requestFocus();
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setView(contentView);

            if (showCancel) {
                // When the cancel button is hidden, touches outside still do not close the dialog,
                // as set below.
                contentView.findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClicked);
            } else {
                contentView.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            }
            contentView.findViewById(R.id.btn_confirm).setOnClickListener(
                    v -> onConfirmClicked(editText, adapter, redSeekBar, greenSeekBar, blueSeekBar, v)
            );
            // Clearing the field on dismiss makes the next show rebuild the dialog instead of
            // reusing the old views and text.
            builder.setOnDismissListener(this::onDismiss);
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
        }

        dialog.show();

    }

    private static void updateTextColor(AppCompatEditText editText, int color) {
        // A white palette choice is previewed as black text. Confirm handles white separately by
        // taking the slider values.
        if (color == Color.WHITE) {
            editText.setTextColor(Color.parseColor("#000000"));
        } else {
            editText.setTextColor(color);
        }
    }

    private void onDismiss(DialogInterface dialog) {
        this.dialog = null;
    }

    private void onCancelClicked(View v) {
        dialog.dismiss();
    }

    /**
     * Empty text closes the dialog without calling the listener. Otherwise the color is the
     * palette's selection, unless the adapter reports white; then it is rebuilt from the sliders,
     * for example 255, 0, 0 gives opaque red. A null listener just closes the dialog.
     */
    void onConfirmClicked(AppCompatEditText editText, ColorSelectAdapter adapter, SeekBar redSeekBar, SeekBar greenSeekBar, SeekBar blueSeekBar, View v) {
        String name = editText.getText().toString();
        if (TextUtils.isEmpty(name)) {
            dialog.dismiss();
        } else {
            if (listener != null) {
                int color;
                if (adapter.getSelectedColor() == Color.WHITE) {
                    color = Color.rgb(redSeekBar.getProgress(), greenSeekBar.getProgress(), blueSeekBar.getProgress());
                } else {
                    color = adapter.getSelectedColor();
                }
                listener.onEditTextStickerSuccess(name, color);
            }
            dialog.dismiss();
        }
    }


    /**
     * Called once per confirm with non-empty text and the chosen packed ARGB color.
     */
    public interface StickerEditListener {
        void onEditTextStickerSuccess(String content, int color);
    }

}
