/*
 * Logs the playback events of a native express video ad; NativeAdListener attaches it only to ads
 * of pattern type 2. It changes no state and calls no AdCallback, so it affects diagnostics only.
 */
package com.demo.kuky.thirdadpart;

import android.util.Log;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

public final class VideoListener implements NativeExpressMediaListener {
    VideoListener() {
    }

    public void onVideoPageOpen(NativeExpressADView adView) {
        Log.i("AdLoader", "onVideoPageOpen");
    }

    public void onVideoLoading(NativeExpressADView adView) {
        Log.i("AdLoader", "onVideoLoading");
    }

    public void onVideoReady(NativeExpressADView adView, long duration) {
        Log.i("AdLoader", "onVideoReady");
    }

    public void onVideoCached(NativeExpressADView adView) {
        Log.i("AdLoader", "onVideoCached");
    }

    public void onVideoInit(NativeExpressADView adView) {
        // Adds the player's state, duration and position through AdLoader.describePlayer. When the
        // bound data has no video player property, that helper returns null and the log shows
        // "null". Pause, start and complete log the same way.
        Log.i("AdLoader", "onVideoInit: " + AdLoader.instance.describePlayer(adView.getBoundData().<AdData.VideoPlayer>getProperty(AdData.VideoPlayer.class)));
    }

    public void onVideoPause(NativeExpressADView adView) {
        Log.i("AdLoader", "onVideoPause: " + AdLoader.instance.describePlayer(adView.getBoundData().<AdData.VideoPlayer>getProperty(AdData.VideoPlayer.class)));
    }

    public void onVideoPageClose(NativeExpressADView adView) {
        Log.i("AdLoader", "onVideoPageClose");
    }

    public void onVideoStart(NativeExpressADView adView) {
        Log.i("AdLoader", "onVideoStart: " + AdLoader.instance.describePlayer(adView.getBoundData().<AdData.VideoPlayer>getProperty(AdData.VideoPlayer.class)));
    }

    public void onVideoComplete(NativeExpressADView adView) {
        Log.i("AdLoader", "onVideoComplete: " + AdLoader.instance.describePlayer(adView.getBoundData().<AdData.VideoPlayer>getProperty(AdData.VideoPlayer.class)));
    }

    /**
     * Only the event name is logged; the AdError argument is not read.
     */
    public void onVideoError(NativeExpressADView adView, AdError error) {
        Log.i("AdLoader", "onVideoError");
    }
}
