package com.misaza.editvideo.ui.videolist;

import com.misaza.editvideo.base.MessageView;
import com.misaza.editvideo.base.Presenter;

/**
 * Contract for the sticker screen.
 */
public interface StickerContract {

    interface StickerView2 extends MessageView<StickerPresenter>{


    }

    interface StickerPresenter extends Presenter{

        /**
         * position is forwarded with the image path to the editor unchanged.
         */
        void addSticker(String videoPath, String outputPath, String imgPath, int position);
    }
}
