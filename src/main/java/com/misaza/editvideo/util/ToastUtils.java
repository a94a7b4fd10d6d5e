/*
 * Shows toasts with the app's own layout, placed at the bottom with a margin taken from resources.
 * They are built on the application context, so no Activity is needed.
 */
package com.misaza.editvideo.util;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.misaza.editvideo.R;
import com.misaza.editvideo.app.AppApplication;

public class ToastUtils {

    public static void showShortToast(String str) {
        showToast(str, Toast.LENGTH_SHORT);
    }

    public static void showToast(String message, int duration) {
        // Null or empty messages show nothing.
        if (!TextUtils.isEmpty(message)) {
            Toast toast = new Toast(AppApplication.getAppContext());
            // Inflated without a parent, because the toast takes this view as its whole content.
            View view = LayoutInflater.from(AppApplication.getAppContext()).inflate(R.layout.toast_layout, null);
            TextView tv_message = view.findViewById(R.id.tv_message);
            tv_message.setText(message);
            toast.setView(view);
            toast.setDuration(duration);
            toast.setGravity(Gravity.BOTTOM, 0, AppApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.mp_margin_toast));
            toast.show();
        }
    }
}
