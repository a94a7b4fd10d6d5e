/*
 * Turns splash ad events into AdCallback calls and container visibility changes, and keeps the
 * skip view's text in step with the countdown. The container becomes visible on presentation or
 * exposure and is hidden on dismissal or when no ad arrives. Exposure also raises the per-position
 * count under tag, which AdLoader checks before the next load.
 */
package com.demo.kuky.thirdadpart;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.math.MathKt;

import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public final class SplashListener implements SplashADListener {
    final ViewGroup adContainer;
    final Activity activity;
    final String tag;
    final AdCallback adListener;
    final TextView skipView;

    SplashListener(ViewGroup adContainer, Activity activity, String tag, AdCallback adListener, TextView skipView) {
        this.adContainer = adContainer;
        this.activity = activity;
        this.tag = tag;
        this.adListener = adListener;
        this.skipView = skipView;
    }

    public void onADDismissed() {
        adContainer.setVisibility(View.GONE);
        adListener.onAdDismissed();
        Log.i("AdLoader", "Tencent, onADDismissed");
    }

    public void onNoAD(AdError notice) {
        adListener.onAdFailed();
        adContainer.setVisibility(View.GONE);
        // Both fields are guarded against a null notice and are logged as "null" in that case.
        Log.i("AdLoader", "Tencent, onNoAD: msg::" + (notice != null ? notice.getErrorMsg() : null) + ", code::" + (notice != null ? Integer.valueOf(notice.getErrorCode()) : null));
    }

    public void onADPresent() {
        adContainer.setVisibility(View.VISIBLE);
        adListener.onAdShow();
        Log.i("AdLoader", "Tencent, onADPresent");
    }

    public void onADClicked() {
        adListener.onAdClicked();
        Log.i("AdLoader", "Tencent, onADClicked");
    }

    public void onADTick(long millisUntilFinished) {
        Log.i("AdLoader", "Tencent, onADTick: " + millisUntilFinished);
        // Whole seconds remaining are rounded. For example, 4600 ms becomes 4.6, which rounds to 5
        // and shows "点击跳过 5".
        String seconds = String.format("点击跳过 %d", MathKt.roundToInt(millisUntilFinished / 1000.0F));
        skipView.setText(seconds);
    }

    public void onADExposure() {
        adContainer.setVisibility(View.VISIBLE);
        // tag is the preference key supplied by AdLoader, so this increment is what its max check
        // reads.
        AdParamUtils.incrementCount(activity, tag);
        Log.i("AdLoader", "Tencent, onADExposure");
    }

    public void onADLoaded(long expireTimestamp) {
        Log.i("AdLoader", "Tencent, onADLoaded " + expireTimestamp);
    }
}
