package com.misaza.editvideo.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Fragment with a presenter, created in onCreate and released in onDestroy.
 * <p>
 * Subclasses use this class raw and implement a parameterized view; the type parameter exists so
 * that setPresenter(Object) implements that view's setPresenter through the raw supertype (see
 * BaseToolbarPresenterActivity). For raw subclasses presenter is typed Presenter.
 */
public abstract class BasePresenterFragment<P extends Presenter> extends BaseFragment {

    protected P presenter;

    protected abstract Presenter createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = (P) createPresenter();
    }

    @SuppressWarnings("unchecked")
    public void setPresenter(Object presenter) {
        this.presenter = (P) presenter;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }
}
