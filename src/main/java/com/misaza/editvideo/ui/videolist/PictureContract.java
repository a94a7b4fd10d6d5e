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
         * pictureDuration is how long each picture stays on screen, with musicPath as the
         * soundtrack.
         */
        void addPictures(List<String> pictureList, String musicPath, String outputPath, int pictureDuration);
    }
}
