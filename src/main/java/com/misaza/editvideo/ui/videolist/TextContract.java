package com.misaza.editvideo.ui.videolist;

import com.misaza.editvideo.base.MessageView;
import com.misaza.editvideo.base.Presenter;

/**
 * Contract for the cut screen.
 */
public interface TextContract {

    interface TextView2 extends MessageView<TextPresenter>{


    }

    interface TextPresenter extends Presenter{

        /**
         * Times are in milliseconds; videoDuration and ratio are forwarded to the editor
         * unchanged.
         */
        void cutVideo(String videoPath, String outputPath, long videoDuration, long startPoint, long cutDuration, int ratio);
    }
}
