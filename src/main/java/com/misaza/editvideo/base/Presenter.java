package com.misaza.editvideo.base;

/**
 * Common type of every presenter. The screen that created it calls release when it is destroyed.
 */
public interface Presenter {

    void release();
}
