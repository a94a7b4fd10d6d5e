package com.misaza.editvideo.ui.videolist;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.misaza.editvideo.R;
import com.misaza.editvideo.base.BasePresenter;
import com.misaza.editvideo.base.MessageView;
import com.misaza.editvideo.ui.VideoDetailActivity;

/**
 * Shared base for edit presenters: it handles cancel and rename feedback and opens finished files
 * in the detail screen.
 */
public abstract class BaseEditPresenter<V extends MessageView> extends BasePresenter<V> {


    public BaseEditPresenter(@NonNull V view) {
        super(view);
    }

    @Override
    public void onCancel() {
        super.onCancel();
        // The super call runs first, so base cleanup comes before the tip.
        view.showTip(view.getContext().getString(R.string.user_cancel));
    }

    @Override
    public void onRename(String oldName, String newName) {
        super.onRename(oldName, newName);
        // Opens the detail screen for the renamed file at position 0 and then shows the new name.
        VideoDetailActivity.start(view.getContext(), newName, 0L);
        view.showMessage(newName);
    }

    /**
     * The view's context must be an Activity: the detail screen is started for result (request 5),
     * so the editor finishes after a kept result; duration 0 is always passed.
     */
    void openDetail(String videoPath){
        VideoDetailActivity.startForResult((Activity) view.getContext(), videoPath, 0L);
        view.showMessage(videoPath);
    }
}
