package com.misaza.editvideo.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Toolbar screen with a presenter. The presenter is created before the content view, so both
 * exist when a subclass's super.onCreate returns; it is released when the screen is destroyed.
 * <p>
 * This class does not declare BaseView itself: subclasses are mostly raw and implement a
 * parameterized view (e.g. SongContract.SongView), and a class may not inherit BaseView both raw
 * and parameterized. The two setPresenter overloads implement the view's setPresenter for raw
 * subclasses (Object) and for parameterized ones (P).
 */
public abstract class BaseToolbarPresenterActivity<P extends Presenter> extends BaseToolbarActivity {

    protected P presenter;

    protected abstract Presenter createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        presenter = (P) createPresenter();
        super.onCreate(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    public void setPresenter(Object presenter) {
        this.presenter = (P) presenter;
    }

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }
}
