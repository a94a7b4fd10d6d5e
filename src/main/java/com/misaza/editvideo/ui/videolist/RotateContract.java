package com.misaza.editvideo.ui.videolist;

import com.misaza.editvideo.base.MessageView;
import com.misaza.editvideo.base.Presenter;

/**
 * Contract for the rotate screen.
 */
public interface RotateContract {

    interface RotateView extends MessageView<RotatePresenter>{


    }

    interface RotatePresenter extends Presenter{

        /**
         * transposeValue and ratio are forwarded to the editor unchanged.
         */
        void rotateVideo(String videoPath, String outputPath, int transposeValue, int ratio);
    }
}
