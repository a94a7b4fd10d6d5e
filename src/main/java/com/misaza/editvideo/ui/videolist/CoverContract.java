package com.misaza.editvideo.ui.videolist;

import com.misaza.editvideo.base.MessageView;
import com.misaza.editvideo.base.Presenter;
import com.misaza.editvideo.entity.Video;

import java.util.List;

/**
 * Contract for the merge screen: format conversion and joining videos into one.
 */
public interface CoverContract {

    interface CoverView extends MessageView<CoverPresenter>{

        void showVideo(Video video);

        /**
         * A second error channel, used only for conversion failures, so the view can tell the two
         * jobs apart.
         */
        void showConvertError(String msg);
    }

    interface CoverPresenter extends Presenter{

        void updateVideoPath(Video video, String path);

        /**
         * ratio is forwarded to the editor unchanged.
         */
        void composeVideo(List<String> videoPaths, String outputPath, int ratio);
        
    }

}
