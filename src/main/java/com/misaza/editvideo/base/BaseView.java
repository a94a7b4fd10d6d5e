package com.misaza.editvideo.base;

/**
 * A view that is handed its presenter; BasePresenter calls setPresenter from its constructor.
 */
public interface BaseView<P> {

    void setPresenter(P presenter);
}
