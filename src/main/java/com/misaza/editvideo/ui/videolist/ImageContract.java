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
         * The image at logoPath is scaled and overlaid from startTime to endTime, in seconds;
         * ratio is passed to the editor unchanged.
         */
        void addWaterMark(String tempPath, String outputPath, String logoPath, String scale, String overlay, float startTime, float endTime, int ratio);
    }
}
