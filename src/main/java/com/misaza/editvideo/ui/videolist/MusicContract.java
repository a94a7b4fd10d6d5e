package com.misaza.editvideo.ui.videolist;

import com.misaza.editvideo.base.MessageView;
import com.misaza.editvideo.base.Presenter;

/**
 * Contract for the music screen.
 */
public interface MusicContract {

    interface MusicView extends MessageView<MusicPresenter>{


    }

    interface MusicPresenter extends Presenter{

        /**
         * fps is forwarded with the music path to the editor unchanged.
         */
        void addMusic(String videoPath, String outputPath, String musicPath, int fps);
    }
}
