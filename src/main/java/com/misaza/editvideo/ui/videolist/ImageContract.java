package com.misaza.editvideo.ui.videolist;

import com.misaza.editvideo.base.MessageView;
import com.misaza.editvideo.base.Presenter;

/**
 * Contract for the watermark screen.
 */
public interface ImageContract {

    interface ImageView2 extends MessageView<ImagePresenter>{


    }

    interface ImagePresenter extends Presenter{
        /**
         * The text is drawn with the font at fontPath; alpha and positionX are passed to the
         * editor unchanged.
         */
        void cropVideo(String tempPath, String outputPath, String fontPath, String text, String imgPath, float fontSize, float positionX, int alpha);
    }
}
