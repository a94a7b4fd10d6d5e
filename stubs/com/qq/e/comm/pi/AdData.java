// Stand-in for the Tencent GDT ad SDK (com.qq.e): data bound to a native ad view.
package com.qq.e.comm.pi;

public interface AdData {
    String getTitle();

    String getDesc();

    /** 2 means a video ad. */
    int getAdPatternType();

    /** Extra parts of the ad, such as its {@link VideoPlayer}; null when the ad has none. */
    <T> T getProperty(Class<T> type);

    /** Player of a video ad. */
    interface VideoPlayer {
        int getVideoState();

        int getDuration();

        int getCurrentPosition();
    }
}
