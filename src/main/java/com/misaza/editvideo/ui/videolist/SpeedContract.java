package com.misaza.editvideo.ui.videolist;

import com.misaza.editvideo.base.MessageView;
import com.misaza.editvideo.base.Presenter;

/**
 * Contract for the compress screen.
 */
public interface SpeedContract {

    interface SpeedView extends MessageView<SpeedPresenter>{


    }

    interface SpeedPresenter extends Presenter{

        /**
         * compression and ratio are passed to the editor unchanged.
         */
        void compressVideo(String inputPath, String outputPath, float compression, int ratio);
    }
}
