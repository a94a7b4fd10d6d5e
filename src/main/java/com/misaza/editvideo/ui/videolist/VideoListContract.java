package com.misaza.editvideo.ui.videolist;

import com.misaza.editvideo.base.BaseView;
import com.misaza.editvideo.base.Presenter;
import com.misaza.editvideo.entity.Video;

import java.util.List;

/**
 * Contract for the video list screen.
 */
public interface VideoListContract {

    interface VideoListView extends BaseView<VideoListPresenter>{

        void showVideos(List<Video> videoList);

        void showError(String err);
    }

    interface VideoListPresenter extends Presenter{

        /**
         * Takes the sort type, which the loader uses as its video filter.
         */
        void loadVideos(int sortType);

    }
}
