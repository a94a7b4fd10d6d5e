package com.misaza.editvideo.ui.videolist;

import com.misaza.editvideo.base.MessageView;
import com.misaza.editvideo.base.Presenter;

import java.util.List;

/**
 * Contract for the slideshow screen.
 */
public interface PictureContract {

    interface PictureView extends MessageView<PicturePresenter>{


    }

    interface PicturePresenter extends Presenter{

        /**
         * ratio is forwarded to the editor unchanged, with musicPath as the
         * soundtrack.
         */
        void addPictures(List<String> pictureList, String musicPath, String outputPath, int ratio);
    }
}
