// Stand-in for the kodmap KmRecyclerView sticky-header library: what an adapter tells the list
// about its section headers.
package com.kodmap.library.kmrecyclerviewstickyheader;

import android.view.View;

public interface KmStickyListener {
    /** Position of the header of the section that holds the item at position. */
    Integer getHeaderPositionForItem(Integer position);

    /** Layout to inflate for the header at headerPosition. */
    Integer getHeaderLayout(Integer headerPosition);

    /** Fills the inflated header view for the header at headerPosition. */
    void bindHeaderData(View header, Integer headerPosition);

    /** True when the item at position is a header row; a header row pushes the sticky one up. */
    Boolean isHeader(Integer position);
}
