package com.misaza.editvideo.base;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import com.misaza.editvideo.R;
import com.misaza.editvideo.util.ToastUtils;

/**
 * Editing screen with a save action in the toolbar that calls onSubmit. It supplies the
 * MessageView members its subclasses do not override: showMessage hands on to showSuccess, and
 * getContext is the activity itself.
 */
public abstract class BaseToolbarPresenterSaveActivity<P extends Presenter> extends BaseToolbarPresenterActivity<P> {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            onSubmit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the screen's job; called by the save action.
     */
    public void onSubmit() {
    }

    public Context getContext() {
        return this;
    }

    public void showMessage(String message) {
        showSuccess(message);
    }

    public void showSuccess(String message) {
    }

    public void showError(String error) {
        ToastUtils.showShortToast(error);
    }

    public void showTip(String tip) {
        ToastUtils.showShortToast(tip);
    }
}
