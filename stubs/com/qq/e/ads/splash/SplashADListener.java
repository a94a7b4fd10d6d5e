// Stand-in for the Tencent GDT ad SDK (com.qq.e): events of a splash ad.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    /** Time left until the ad dismisses itself, in milliseconds. */
    void onADTick(long millisUntilFinished);

    void onADExposure();

    /** expireTimestamp is on the SystemClock.elapsedRealtime() clock. */
    void onADLoaded(long expireTimestamp);
}
