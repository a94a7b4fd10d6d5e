package com.misaza.editvideo.base;

import android.support.annotation.NonNull;

import com.misaza.editvideo.ffmpeg.VideoEditor;
import com.misaza.editvideo.util.LoadingDialog;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Keeps the view and the running subscriptions. A job is bracketed by startMonitoring and
 * stopNetworkMonitor, which show and hide a progress dialog; cancelling that dialog stops the job.
 */
public abstract class BasePresenter<V extends BaseView> implements Presenter {

    protected V view;
    protected CompositeDisposable subscriptions = new CompositeDisposable();
    private LoadingDialog loadingDialog;

    @SuppressWarnings("unchecked")
    public BasePresenter(@NonNull V view) {
        this.view = view;
        // The view gets its presenter here, so views that never create one still have it.
        view.setPresenter(this);
    }

    /**
     * Shows the progress dialog. Only a MessageView has a context to show it in; for other views
     * this does nothing.
     */
    protected void startMonitoring() {
        if (view instanceof MessageView) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog();
                loadingDialog.setListener(this::onCancel);
            }
            loadingDialog.show(((MessageView) view).getContext());
        }
    }

    /**
     * Hides the progress dialog; safe to call when it was never shown.
     */
    protected void stopNetworkMonitor() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Called when the user cancels the progress dialog: the running ffmpeg command is killed and
     * the pending results are dropped.
     */
    public void onCancel() {
        VideoEditor.getInstance().cancel();
        subscriptions.clear();
        stopNetworkMonitor();
    }

    public void onRename(String oldName, String newName) {
    }

    @Override
    public void release() {
        subscriptions.dispose();
    }
}
