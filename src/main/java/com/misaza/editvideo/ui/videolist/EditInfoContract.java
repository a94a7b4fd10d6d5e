/*
 * Pairs a view that shows loading, each extracted thumbnail and errors with a presenter that pulls
 * evenly spaced frames from a video between two times.
 */
package com.misaza.editvideo.ui.videolist;

import com.misaza.editvideo.base.BaseView;
import com.misaza.editvideo.base.Presenter;
import com.misaza.editvideo.entity.VideoEditInfo;

public interface EditInfoContract {

    interface EditInfoView extends BaseView<EditInfoPresenter>{

        void showFrame(VideoEditInfo videoEditInfo);

        void showLoading();

        void showError(String errMsg);
    }

    interface EditInfoPresenter extends Presenter{

        void extractEditFrames(String videoPath, long startTime, long endTime, int frameCount, int width, int height);

    }

}
