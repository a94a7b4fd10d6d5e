package com.misaza.editvideo.ui.videolist;

import com.misaza.editvideo.base.MessageView;
import com.misaza.editvideo.base.Presenter;

/**
 * Contract for the remove-logo screen.
 */
public interface StickerContract {

    interface StickerView2 extends MessageView<StickerPresenter>{


    }

    interface StickerPresenter extends Presenter{

        /**
         * ratio is forwarded with the logo area to the editor unchanged.
         */
        void removeWaterMark(String videoPath, String outputPath, String logoArea, int ratio);
    }
}
