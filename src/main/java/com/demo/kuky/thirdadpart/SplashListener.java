package com.demo.kuky.thirdadpart;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.math.MathKt;

import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.Arrays;

/**
 * Ties splash ad events to the container, the skip label and the exposure count stored under tag.
 */
public final class SplashListener implements SplashADListener {
    final ViewGroup adContainer;
    final Activity activity;
    final String tag;
    final AdCallback adListener;
    final TextView skipView;

    /**
     * Despite the name adId, this value is the preference key used for counting.
     */
    SplashListener(ViewGroup adContainer, Activity activity, String adId, AdCallback adListener, TextView skipView) {
        this.adContainer = adContainer;
        this.activity = activity;
        this.tag = adId;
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

    /**
     * Rounds the remaining milliseconds to whole seconds: 2600 ms gives 3 and 2400 gives 2.
     */
    public void onADTick(long p0) {
        Log.i("AdLoader", "Tencent, onADTick: " + p0);
        TextView secondsView = skipView;
        Object[] args = new Object[]{MathKt.roundToInt(p0 / 1000.0F)};
        String seconds = String.format("点击跳过 %d", Arrays.copyOf(args, args.length));
        secondsView.setText(seconds);
    }

    /**
     * Counting happens here, so a splash that loads but is never exposed is not counted.
     */
    public void onADExposure() {
        adContainer.setVisibility(View.VISIBLE);
        AdParamUtils.incrementCount(activity, tag);
        Log.i("AdLoader", "Tencent, onADExposure");
    }

    public void onADLoaded(long p0) {
        Log.i("AdLoader", "Tencent, onADLoaded " + p0);
    }
}
