/*
 * Bridges one Observable into another: each upstream item is cast to File and passed to
 * handleFile, errors are forwarded, and completion emits the list field once, then completes the
 * emitter.
 */
package com.misaza.editvideo.ffmpeg;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

class FileListObserver implements Observer {
    /**
     * Must be assigned before subscribing, because onError and onComplete dereference it.
     */
    ObservableEmitter emitter;
    List list;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object o) {
        handleFile((File) o);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        emitter.onError(e);
    }

    @Override
    public void onComplete() {
        emitter.onNext(list);
        emitter.onComplete();
    }

    public void handleFile(File file) {
    }
}
