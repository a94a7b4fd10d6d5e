package com.misaza.editvideo.ui.videolist;

import com.misaza.editvideo.base.MessageView;
import com.misaza.editvideo.base.Presenter;

/**
 * Contract for the add-music screen, pairing the view with the presenter that runs the audio and clip
 * edit.
 */
public interface ClipContract {

    interface TrimView extends MessageView<TrimPresenter>{


    }

    interface TrimPresenter extends Presenter{

        /**
         * Times are in milliseconds; muteOriginalAudio silences the video's own sound in the
         * mix, and fadeAudio is passed on unchanged.
         */
        void addAudioToVideo(String cutPath, String outputPath, String audioPath, long startMs, long durationMs, boolean fadeAudio, boolean muteOriginalAudio, int ratio);
    }
}
