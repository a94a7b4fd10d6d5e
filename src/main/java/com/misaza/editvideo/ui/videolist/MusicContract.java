package com.misaza.editvideo.ui.videolist;

import com.misaza.editvideo.base.MessageView;
import com.misaza.editvideo.base.Presenter;

/**
 * Contract for the crop screen.
 */
public interface MusicContract {

    interface MusicView extends MessageView<MusicPresenter>{


    }

    interface MusicPresenter extends Presenter{

        /**
         * ratio is forwarded with the crop size to the editor unchanged.
         */
        void cropVideo(String videoPath, String outputPath, String cropSize, int ratio);
    }
}
