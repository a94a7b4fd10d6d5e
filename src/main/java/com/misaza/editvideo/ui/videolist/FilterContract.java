package com.misaza.editvideo.ui.videolist;

import com.misaza.editvideo.base.MessageView;
import com.misaza.editvideo.base.Presenter;

/**
 * Contract for the filter screen.
 */
public interface FilterContract {

    interface FilterView extends MessageView<FilterPresenter>{


    }

    interface FilterPresenter extends Presenter{

        /**
         * hue, saturation and filterType are forwarded to the editor unchanged.
         */
        void applyFilter(final String inputPath, String outputPath, float hue, float saturation, int filterType);
    }
}
