package com.misaza.editvideo.base;

import android.content.Context;

/**
 * A view that reports a job's outcome to the user. getContext must be the Activity itself,
 * because the edit presenters cast it to start the detail screen.
 */
public interface MessageView<P> extends BaseView<P> {

    void showMessage(String message);

    void showError(String error);

    void showTip(String tip);

    void showSuccess(String message);

    Context getContext();
}
