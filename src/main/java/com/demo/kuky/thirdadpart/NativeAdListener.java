/*
 * Receives native express ad events from the SDK for one load started by AdLoader and drives the
 * host container and the caller's AdCallback. A load shows the container, replaces its contents
 * with the first ad view and renders it. An exposure increments the per-position count under tag,
 * and a close destroys the view and hides the container. A render failure and a no-ad event both
 * report onAdFailed.
 */
package com.demo.kuky.thirdadpart;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.List;

public final class NativeAdListener implements NativeExpressAD.NativeExpressADListener {
    final ViewGroup adContainer;
    final AdCallback adListener;
    final Context context;
    final String tag;

    NativeAdListener(ViewGroup adContainer, AdCallback adListener, Context context, String tag) {
        this.adContainer = adContainer;
        this.adListener = adListener;
        this.context = context;
        this.tag = tag;
    }

    public void onADLoaded(List<NativeExpressADView> list) {
        // A null or empty list returns without any callback, so the caller hears nothing further
        // for that load.
        if (list == null || list.isEmpty()) {
            return;
        }

        if (adContainer.getVisibility() != View.VISIBLE) {
            adContainer.setVisibility(View.VISIBLE);
        }

        // Clears earlier ads so that the container holds only the newly loaded view.
        if (adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
        }

        NativeExpressADView nativeExpressAdView = list.get(0);
        Log.i("AdLoader", "onADLoaded, video info: " + AdLoader.instance.describeView(nativeExpressAdView));
        AdData nativeAdData = nativeExpressAdView.getBoundData();
        if (nativeAdData.getAdPatternType() == 2) {
            nativeExpressAdView.setMediaListener(new VideoListener());
        }
        adContainer.addView(nativeExpressAdView);
        nativeExpressAdView.render();
        // onAdShow fires as soon as rendering is requested, before onRenderSuccess or onRenderFail
        // arrives, so a later render failure can follow it with onAdFailed.
        adListener.onAdShow();
    }

    public void onRenderSuccess(NativeExpressADView adView) {
    }

    public void onRenderFail(NativeExpressADView adView) {
        adListener.onAdFailed();
    }

    public void onADExposure(NativeExpressADView adView) {
        // The count that AdLoader compares with the entity's max grows on exposure, not on load.
        AdParamUtils.incrementCount(context, tag);
    }

    public void onADClicked(NativeExpressADView adView) {
        adListener.onAdClicked();
    }

    public void onADClosed(NativeExpressADView adView) {
        adListener.onAdDismissed();
        if (adView != null) {
            adView.destroy();
        }
        // The container is hidden only when it still held views.
        if (adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        }
    }

    public void onADLeftApplication(NativeExpressADView adView) {
    }

    public void onADOpenOverlay(NativeExpressADView adView) {
    }

    public void onADCloseOverlay(NativeExpressADView adView) {
    }

    public void onNoAD(AdError error) {
        adListener.onAdFailed();
    }
}
