// Stand-in for the kodmap KmRecyclerView sticky-header library: a RecyclerView that keeps the
// header of the topmost section drawn at its top.
package com.kodmap.library.kmrecyclerviewstickyheader;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * When the adapter set is a {@link KmStickyListener}, a decoration draws the header of the
 * section of the first visible item over the top of the list.
 */
public class KmRecyclerView extends RecyclerView {
    private ItemDecoration stickyDecoration;

    public KmRecyclerView(@NonNull Context context) {
        super(context);
    }

    public KmRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KmRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        if (stickyDecoration != null) {
            removeItemDecoration(stickyDecoration);
            stickyDecoration = null;
        }
        if (adapter instanceof KmStickyListener) {
            stickyDecoration = new StickyHeaderDecoration((KmStickyListener) adapter);
            addItemDecoration(stickyDecoration);
        }
    }

    private static class StickyHeaderDecoration extends ItemDecoration {
        private final KmStickyListener listener;
        private final SparseArray<View> headers = new SparseArray<>();

        StickyHeaderDecoration(KmStickyListener listener) {
            this.listener = listener;
        }

        @Override
        public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull State state) {
            View top = parent.getChildAt(0);
            int position = top == null ? NO_POSITION : parent.getChildAdapterPosition(top);
            if (position == NO_POSITION) {
                return;
            }
            Integer headerPosition = listener.getHeaderPositionForItem(position);
            if (headerPosition == null || headerPosition < 0) {
                return;
            }
            View header = header(parent, headerPosition);
            // A header row reaching the sticky header pushes it up.
            float offset = 0;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int childPosition = parent.getChildAdapterPosition(child);
                if (child.getTop() > 0 && child.getTop() < header.getHeight() && childPosition != NO_POSITION
                        && Boolean.TRUE.equals(listener.isHeader(childPosition))) {
                    offset = child.getTop() - header.getHeight();
                    break;
                }
            }
            canvas.save();
            canvas.translate(0, offset);
            header.draw(canvas);
            canvas.restore();
        }

        /** The header view for headerPosition, inflated once per layout, bound and laid out. */
        private View header(RecyclerView parent, int headerPosition) {
            int layout = listener.getHeaderLayout(headerPosition);
            View header = headers.get(layout);
            if (header == null) {
                header = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
                headers.put(layout, header);
            }
            listener.bindHeaderData(header, headerPosition);
            ViewGroup.LayoutParams params = header.getLayoutParams();
            int widthSpec = MeasureSpec.makeMeasureSpec(parent.getWidth(), MeasureSpec.EXACTLY);
            int heightSpec = params != null && params.height > 0
                    ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            header.measure(widthSpec, heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            return header;
        }
    }
}
