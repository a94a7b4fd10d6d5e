package com.misaza.editvideo.ui.videolist;

import com.misaza.editvideo.base.MessageView;
import com.misaza.editvideo.base.Presenter;
import com.misaza.editvideo.entity.Video;

import java.util.List;

/**
 * Contract for the cover screen: format conversion and building a video from images.
 */
public interface CoverContract {

    interface CoverView extends MessageView<CoverPresenter>{

        void showVideo(Video video);

        /**
         * A second error channel, used only for conversion failures, so the view can tell the two
         * jobs apart.
         */
        void showError2(String msg);
    }

    interface CoverPresenter extends Presenter{

        void updateVideoPath(Video video, String path);

        /**
         * frameRate sets how fast the listed images play in the composed video.
         */
        void generateCovers(List<String> imageList, String videoPath, int frameRate);
        
    }

}
