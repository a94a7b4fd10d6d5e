package com.misaza.editvideo.ui.videolist;

import com.misaza.editvideo.base.MessageView;
import com.misaza.editvideo.base.Presenter;

/**
 * Pairs a message-capable view with a presenter that turns a video into a GIF.
 */
public interface VideoListContract2 {

    interface VideoListView extends MessageView<VideoListPresenter> {
    }


    interface VideoListPresenter extends Presenter {
        void videoToGif(String videoPath, String outputPath, int ratio);
    }
}
