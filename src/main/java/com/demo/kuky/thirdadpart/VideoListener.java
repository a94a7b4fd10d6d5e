package com.demo.kuky.thirdadpart;

import android.util.Log;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

/**
 * Only logs video playback events, for the AdLoader tag.
 */
public final class VideoListener implements NativeExpressMediaListener {
    VideoListener() {
    }

    public void onVideoPageOpen(NativeExpressADView p0) {
        Log.i("AdLoader", "onVideoPageOpen");
    }

    public void onVideoLoading(NativeExpressADView p0) {
        Log.i("AdLoader", "onVideoLoading");
    }

    public void onVideoReady(NativeExpressADView p0, long p1) {
        Log.i("AdLoader", "onVideoReady");
    }

    public void onVideoCached(NativeExpressADView p0) {
        Log.i("AdLoader", "onVideoCached");
    }

    public void onVideoInit(NativeExpressADView p0) {
        // Assumes bound data exists; a view without it would throw here.
        Log.i("AdLoader", "onVideoInit: " + AdLoader.access$describePlayer(AdLoader.instance, p0.getBoundData().<AdData.VideoPlayer>getProperty(AdData.VideoPlayer.class)));
    }

    public void onVideoPause(NativeExpressADView p0) {
        Log.i("AdLoader", "onVideoPause: " + AdLoader.access$describePlayer(AdLoader.instance, p0.getBoundData().<AdData.VideoPlayer>getProperty(AdData.VideoPlayer.class)));
    }

    public void onVideoPageClose(NativeExpressADView p0) {
        Log.i("AdLoader", "onVideoPageClose");
    }

    public void onVideoStart(NativeExpressADView p0) {
        Log.i("AdLoader", "onVideoStart: " + AdLoader.access$describePlayer(AdLoader.instance, p0.getBoundData().<AdData.VideoPlayer>getProperty(AdData.VideoPlayer.class)));
    }

    public void onVideoComplete(NativeExpressADView p0) {
        Log.i("AdLoader", "onVideoComplete: " + AdLoader.access$describePlayer(AdLoader.instance, p0.getBoundData().<AdData.VideoPlayer>getProperty(AdData.VideoPlayer.class)));
    }

    public void onVideoError(NativeExpressADView p0, AdError p1) {
        Log.i("AdLoader", "onVideoError");
    }
}
