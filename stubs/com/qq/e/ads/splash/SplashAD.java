// Stand-in for the Tencent GDT ad SDK (com.qq.e): a splash ad, here a placeholder block with the
// word "AD" shown for three seconds.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * fetchAndShowIn posts, on the main looper: onADLoaded (expiry 30 minutes ahead), the placeholder
 * added to the container, onADPresent, onADExposure, onADTick with the time left once a second
 * (3000, 2000, 1000), then onADDismissed. Clicking the skip view dismisses at once.
 */
public class SplashAD {
    private static final long DURATION = 3000;
    private static final long EXPIRY = 30 * 60 * 1000;

    private final Activity activity;
    private final View skipView;
    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean dismissed;

    public SplashAD(Activity activity, View skipView, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.skipView = skipView;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        handler.post(() -> {
            listener.onADLoaded(SystemClock.elapsedRealtime() + EXPIRY);
            TextView block = new TextView(activity);
            block.setText("AD");
            block.setTextColor(Color.WHITE);
            block.setTextSize(48);
            block.setGravity(Gravity.CENTER);
            block.setBackgroundColor(Color.GRAY);
            container.addView(block, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (skipView != null) {
                skipView.setOnClickListener(v -> dismiss());
            }
            listener.onADPresent();
            listener.onADExposure();
            for (long left = DURATION; left > 0; left -= 1000) {
                final long millisLeft = left;
                handler.postDelayed(() -> listener.onADTick(millisLeft), DURATION - left);
            }
            handler.postDelayed(this::dismiss, DURATION);
        });
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            handler.removeCallbacksAndMessages(null);
            listener.onADDismissed();
        }
    }
}
