// Stand-in for the xiaopo StickerView library: what touching a sticker's corner icon does.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {
    /** The finger moves while it holds the icon. */
    void onActionMove(StickerView stickerView, MotionEvent event);

    /** The finger is lifted after touching the icon. */
    void onActionUp(StickerView stickerView, MotionEvent event);
}
