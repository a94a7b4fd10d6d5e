package com.misaza.editvideo.ui.videolist;

import com.misaza.editvideo.base.MessageView;
import com.misaza.editvideo.base.Presenter;

/**
 * Contract for the speed screen.
 */
public interface FilterContract {

    interface FilterView extends MessageView<FilterPresenter>{


    }

    interface FilterPresenter extends Presenter{

        /**
         * videoSpeed, audioSpeed and ratio are forwarded to the editor unchanged.
         */
        void changeSpeed(final String inputPath, String outputPath, float videoSpeed, float audioSpeed, int ratio);
    }
}
