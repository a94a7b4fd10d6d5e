package com.misaza.editvideo.ui.videolist;

import com.misaza.editvideo.base.MessageView;
import com.misaza.editvideo.base.Presenter;

/**
 * Contract for the trim screen, pairing the view with the presenter that runs the audio and clip
 * edit.
 */
public interface ClipContract {

    interface TrimView extends MessageView<TrimPresenter>{


    }

    interface TrimPresenter extends Presenter{

        /**
         * Times are in milliseconds; the two flags choose which audio tracks are kept in the
         * output.
         */
        void trimClip(String cutPath, String outputPath, String audioPath, long startMs, long endMs, boolean keepOriginalAudio, boolean keepCutAudio, int quality);
    }
}
