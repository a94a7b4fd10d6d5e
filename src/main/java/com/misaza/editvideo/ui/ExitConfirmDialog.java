/*
 * Shows a confirm-exit dialog whose layout also hosts a native ad loaded into its container view.
 * The back icon and the cancel button only dismiss the dialog, while the confirm button dismisses
 * it and then finishes the calling activity. Every way of closing the dialog runs the dismiss
 * listener, which destroys the ad view if one is set and drops the stored container. The ad view
 * and container are static, so they are shared by all callers, and each new dialog overwrites the
 * container.
 */
package com.misaza.editvideo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.demo.kuky.thirdadpart.AdCallback;
import com.demo.kuky.thirdadpart.AdLoader;
import com.misaza.editvideo.R;
import com.qq.e.ads.nativ.NativeExpressADView;

public class ExitConfirmDialog {
    static String appId = "YOUR_APP_ID";
    static String extraText = "";
    private static NativeExpressADView expressAdView;
    /**
     * Set by loadNativeAd from the inflated dialog layout and cleared when that dialog is
     * dismissed.
     */
    private static FrameLayout adContainer;

    public static void showExitDialog(final Activity context) {

        // 实例化一个布局对象
        View view = LayoutInflater.from(context).inflate(R.layout.set_ok_exit, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        //加载原生广告
        loadNativeAd(view,context);

        view.findViewById(R.id.iv_back).setOnClickListener((v) -> dismissDialog(dialog, v));

        //直接退出
        view.findViewById(R.id.set_ok_btn).setOnClickListener((v) -> onConfirmExit(dialog, context, v));

        //取消退出
        view.findViewById(R.id.set_cancel_btn).setOnClickListener((v) -> onCancelExit(dialog, v));

        // Back, cancel, confirm and a cancel by the system all end in a dismissal, so this cleanup
        // is the one place that runs for each of them.
        dialog.setOnDismissListener((di) -> onDialogDismissed(di));

        dialog.show();
    }

    private static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    private static void onConfirmExit(AlertDialog dialog, Activity context, View v) {
        // Dismissing before finishing lets the dismiss listener clean up the ad while the activity
        // is still alive.
        dialog.dismiss();
        context.finish();
    }

    private static void onCancelExit(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    private static void onDialogDismissed(DialogInterface di) {
        if (expressAdView != null) {
            expressAdView.destroy();
        }
        // Lets go of the closed dialog's views, and with them its activity.
        adContainer = null;
    }

    private static void loadNativeAd(View view, Context context){
        adContainer = view.findViewById(R.id.flt_container);
        // The ad is shown inside the container found in the dialog's layout; every callback below
        // only defers to the base class, so ad events change nothing in this dialog.
        AdLoader.showNativeAd(context,adContainer, "native_position", new AdCallback(){

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdShow() {
                super.onAdShow();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdDismissed() {
                super.onAdDismissed();
            }

            @Override
            public void onAdFailed() {
                super.onAdFailed();
            }
        });
    }
}
