package com.demo.kuky.thirdadpart;

/**
 * Receives the ad events of AdLoader's splash and native ads. Every method does nothing by
 * default, so a listener overrides only the events it cares about.
 */
public class AdCallback {

    public void onAdLoaded() {
    }

    public void onAdShow() {
    }

    public void onAdClicked() {
    }

    public void onAdDismissed() {
    }

    public void onAdSkipped() {
    }

    public void onAdFailed() {
    }
}
