/*
 * Shows a fixed palette of preset colours as swatches and lets the user pick at most one. The
 * adapter keeps the single selected index. Each view holder reads it when binding to show or hide
 * its check mark. On a tap, the holder calls back into setSelectedPosition, which refreshes the
 * affected rows and reports the new colour, or -1 for no selection, to the registered listener.
 */
package com.misaza.editvideo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.misaza.editvideo.R;
import com.misaza.editvideo.util.ViewUtil;

/**
 * 颜色选择
 */

public class ColorSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Parsed once when the class loads. The array order is the row order, and its length of 15 is
     * the item count.
     */
    private static final int[] PRESET_COLORS = {
            Color.parseColor("#f66563"),
            Color.parseColor("#000000"),
            Color.parseColor("#9623de"),
            Color.parseColor("#2242de"),
            Color.parseColor("#1edfd7"),
            Color.parseColor("#62f763"),
            Color.parseColor("#fff200"),
            Color.parseColor("#f19fc2"),
            Color.parseColor("#a30100"),
            Color.parseColor("#f8b651"),
            Color.parseColor("#5a7f5e"),
            Color.parseColor("#d1c1a5"),
            Color.parseColor("#ffffff"),
            Color.parseColor("#ae5fa0"),
            Color.parseColor("#9c9c9c")
    };

    private Context context;
    /**
     * Index into PRESET_COLORS of the checked swatch, or -1 when none is checked.
     */
    private int selectedPosition = -1;
    private OnColorSelectListener listener;

    public ColorSelectAdapter(Context context) {
        this.context = context;
    }

    public void setOnColorSelectListener(OnColorSelectListener listener) {
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Returns -1 when nothing is selected, otherwise the colour stored at the selected index.
     */
    public int getSelectedColor() {
        if (selectedPosition == -1) return -1;
        return PRESET_COLORS[selectedPosition];
    }

    public void setSelectedPosition(int selectedPosition) {
        // Reselecting the current index does nothing, so the listener only hears real changes.
        if (selectedPosition == this.selectedPosition) return;
        // The old row is refreshed before the field changes, so that its rebind sees it is no
        // longer selected and hides the check.
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = selectedPosition;
        // Example: going from 2 to 5 refreshes rows 2 and 5 and reports PRESET_COLORS[5]. Going
        // from 5 to -1 refreshes row 5 and reports -1.
        if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition);
            if (listener != null) listener.onSelectColor(PRESET_COLORS[selectedPosition]);
        } else {
            if (listener != null) listener.onSelectColor(-1);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_color_view, parent, false);
        return new ColorViewHolder(view);
    }

    /**
     * Only the colour is passed here; the check mark state is worked out inside bindColor from the
     * selected index.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ColorViewHolder) holder).bindColor(PRESET_COLORS[position]);
    }

    @Override
    public int getItemCount() {
        return PRESET_COLORS.length;
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout backgroundView;
        private ImageView checkView;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            backgroundView = itemView.findViewById(R.id.fl_bg);
            checkView = itemView.findViewById(R.id.iv_check);
            backgroundView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            // Tapping the checked swatch clears the selection, and tapping any other swatch moves
            // the check to it.
            if (getSelectedPosition() == getLayoutPosition()) {
                setSelectedPosition(-1);
            } else {
                setSelectedPosition(getLayoutPosition());
            }
        }

        public void bindColor(@ColorInt int color) {
            backgroundView.setBackgroundColor(color);
            // The check is visible only on the row whose position matches the selected index.
            ViewUtil.setHidden(checkView, getLayoutPosition() != getSelectedPosition());
        }
    }

    public interface OnColorSelectListener {
        void onSelectColor(@ColorInt int color);
    }
}
