/*
 * Decides whether a configured ad may be shown for a position tag and, when it may, starts a
 * splash or native express ad through the ad SDK. Each public entry point runs the same checks:
 * read the ad params, find the entity for the position, find its "tencent" unit, and require
 * non-blank unit and app ids, a positive quantity and a display count within the entity's max.
 * Outcomes of started loads arrive later through SplashListener or NativeAdListener, which raise
 * the count stored under preferenceKey(positionTag). getAdUnitId applies the same checks but
 * returns the unit id instead of loading.
 */
package com.demo.kuky.thirdadpart;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.text.StringsKt;

import com.demo.kuky.thirdadpart.entities.AdEntity;
import com.demo.kuky.thirdadpart.entities.AdUnit;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.pi.AdData;

import java.util.List;

public final class AdLoader {
    /**
     * Shared instance through which the static entry points reach the private loaders and the
     * listener classes reach the describe helpers.
     */
    public static final AdLoader instance = new AdLoader();

    private AdLoader() {}

    /**
     * Ends synchronously with onAdSkipped or onAdFailed, or hands off to SplashListener, which
     * reports the rest asynchronously.
     */
    public static final void showSplashAd(Activity activity, ViewGroup adContainer,
                                          TextView skipView, String positionTag,
                                          AdCallback adListener) {
        // When isEnabled returns true, the ad is skipped before any params are read, so onAdFailed
        // is not called.
        if (AdParamUtils.INSTANCE.isEnabled((Context) activity)) {
            adListener.onAdSkipped();
            return;
        } else {
            List adEntities = AdParamUtils.loadAdParams((Context) activity);
            if (adEntities.isEmpty())
                adListener.onAdFailed();
            else {
                AdEntity entity = AdParamUtils.findEntityByPosition(adEntities, positionTag);
                if (entity == null)
                    adListener.onAdFailed();
                else {
                    AdUnit adUnit = AdParamUtils.findUnitByPlatform(entity, "tencent");
                    // A missing unit, a blank unit or app id, or a quantity of zero or less all
                    // end in onAdFailed.
                    if (adUnit != null && !StringsKt.isBlank((CharSequence) adUnit.getAd_unit_id()) && !StringsKt.isBlank((CharSequence) adUnit.getAd_app_id()) && adUnit.getQuantity() > 0) {
                        // The count must not exceed max, and max must be positive. For example,
                        // with max 3 a stored count of 3 still loads, while 4 fails; max 0 always
                        // fails.
                        if (AdParamUtils.getCount((Context) activity, AdParamUtils.preferenceKey(positionTag)) > entity.getMax() || entity.getMax() <= 0) {
                            adListener.onAdFailed();
                            return;
                        }

                        if (adUnit.getQuantity() == 0) {
                            adListener.onAdFailed();
                            return;
                        }

                        // The tag passed on is the preference key, not the raw position, so the
                        // listener increments the same counter that the check above reads.
                        instance.loadSplashAd(activity, adUnit, adContainer, skipView, AdParamUtils.preferenceKey(positionTag), adListener);
                        return;
                    } else {
                        adListener.onAdFailed();
                        return;
                    }
                }
            }
        }
    }

    private final void loadSplashAd(Activity activity, AdUnit item, ViewGroup adContainer, TextView skipView, String tag, AdCallback adListener) {
        // SplashListener gets the container, activity and skip view so that it can toggle
        // visibility, update the countdown text and count exposures.
        SplashAD splashAD = new SplashAD(activity, skipView, item.getAd_unit_id(), new SplashListener(adContainer, activity, tag, adListener, skipView), 0);
        splashAD.fetchAndShowIn(adContainer);
    }

    public static final void showNativeAd(Context activity, ViewGroup adContainer, String positionTag, AdCallback adListener) {
        if (AdParamUtils.INSTANCE.isEnabled(activity)) {
            adListener.onAdSkipped();
            return;
        } else {
            List adEntities = AdParamUtils.loadAdParams(activity);
            if (adEntities.isEmpty())
                adListener.onAdFailed();
            else {
                AdEntity entity = AdParamUtils.findEntityByPosition(adEntities, positionTag);
                if (entity == null)
                    adListener.onAdFailed();
                else {
                    AdUnit unit = AdParamUtils.findUnitByPlatform(entity, "tencent");
                    if (unit != null && !StringsKt.isBlank((CharSequence) unit.getAd_unit_id()) && !StringsKt.isBlank((CharSequence) unit.getAd_app_id()) && unit.getQuantity() > 0) {
                        if (AdParamUtils.getCount(activity, AdParamUtils.preferenceKey(positionTag)) > entity.getMax() || entity.getMax() <= 0) {
                            adListener.onAdFailed();
                            return;
                        }

                        if (unit.getQuantity() == 0) {
                            adListener.onAdFailed();
                            return;
                        }

                        instance.loadNativeAd(activity, unit, adContainer, AdParamUtils.preferenceKey(positionTag), adListener);
                        return;
                    } else {
                        adListener.onAdFailed();
                        return;
                    }
                }
            }
        }
    }

    /**
     * The native ad result arrives asynchronously in NativeAdListener, which places the ad view
     * into adContainer.
     */
    private final void loadNativeAd(Context activity, AdUnit unit, ViewGroup adContainer, String tag, AdCallback adListener) {
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, new ADSize(-1, -2), unit.getAd_unit_id(), new NativeAdListener(adContainer, adListener, activity, tag));
        nativeExpressAD.setVideoOption((new VideoOption.Builder()).setAutoPlayPolicy(0).setAutoPlayMuted(true).build());
        // Requests a single ad; NativeAdListener only uses the first view of the returned list.
        nativeExpressAD.loadAD(1);
    }

    /**
     * Builds a log line such as "title:T,desc:D,patternType:1" from the view's bound data, or
     * returns null when the view has no bound data.
     */
    final String describeView(NativeExpressADView nativeExpressAdView) {
        AdData adData = nativeExpressAdView.getBoundData();
        if (adData != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("title:" + adData.getTitle() + "," + "desc:" + adData.getDesc() + "," + "patternType:" + adData.getAdPatternType());
            // Pattern type 2 is the case treated as video here, matching NativeAdListener, which
            // attaches a VideoListener only for that type.
            if (adData.getAdPatternType() == 2) {
                sb.append(", video info: " + this.describePlayer(adData.<AdData.VideoPlayer>getProperty(AdData.VideoPlayer.class)));
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * Formats the player's state, duration and position as "{state:..,duration:..,position:..}",
     * or returns null when no player property is present.
     */
    final String describePlayer(AdData.VideoPlayer videoPlayer) {
        return videoPlayer != null ? "{state:" + videoPlayer.getVideoState() + ",duration:" + videoPlayer.getDuration() + ",position:" + videoPlayer.getCurrentPosition() + '}' : null;
    }

    /**
     * Runs the same checks as the show methods without loading anything. Every failed check,
     * including the isEnabled skip, yields null.
     */
    public static final String getAdUnitId(Context activity, String positionTag) {
        if (AdParamUtils.INSTANCE.isEnabled(activity)) return null;

        List adEntities = AdParamUtils.loadAdParams(activity);
        if (adEntities.isEmpty()) return null;

        AdEntity entity = AdParamUtils.findEntityByPosition(adEntities, positionTag);
        if (entity == null) return null;

        AdUnit adUnit = AdParamUtils.findUnitByPlatform(entity, "tencent");
        if (adUnit == null || StringsKt.isBlank((CharSequence) adUnit.getAd_unit_id()) || StringsKt.isBlank((CharSequence) adUnit.getAd_app_id()) || adUnit.getQuantity() <= 0)
            return null;

        if (AdParamUtils.getCount(activity, AdParamUtils.preferenceKey(positionTag)) > entity.getMax() ||
                entity.getMax() <= 0)
            return null;

        return adUnit.getQuantity() == 0 ? null : adUnit.getAd_unit_id();
    }
}
