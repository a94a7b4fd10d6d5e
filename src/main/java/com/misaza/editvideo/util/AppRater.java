/*
 * Shows a two-button rating dialog and keeps a start counter in the private "persistence"
 * preferences file, which the dialog's buttons can move. Callers read the counter with
 * getStartCount and pass it to showRateDialog. Accepting sets the counter to NEVER_SHOW_COUNT and
 * opens the app's store page. Declining changes the counter only when it equals REMIND_COUNT.
 */
package com.misaza.editvideo.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.Toast;

public class AppRater {

    public static int FIRST_PROMPT_COUNT = 3;
    public static int REMIND_COUNT = 10;
    public static int NEVER_SHOW_COUNT = 20;

    public static void showRateDialog(final Context context, int startCount) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage("如果您觉得我们做得还不错，给个好评鼓励一下吧:)")
                .setPositiveButton("去好评", (dialogInterface, which) -> rateNow(context, dialogInterface, which))
                .setNegativeButton("残忍拒绝", (dialogInterface, which) -> rejectRate(startCount, context, dialogInterface, which)).create();
        dialog.show();
        // The button is styled after show(), because getButton returns null until the dialog has
        // been shown.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#cccccc"));
    }

    private static void rateNow(Context context, DialogInterface dialogInterface, int which) {
        setStartCount(context, NEVER_SHOW_COUNT);
        goToMarket(context);
    }

    /**
     * Declining at the REMIND_COUNT prompt is final, because the counter jumps to
     * NEVER_SHOW_COUNT; at any other count, e.g. 3, the counter stays as it is.
     */
    private static void rejectRate(int startCount, Context context, DialogInterface dialogInterface, int which) {
        if (startCount == REMIND_COUNT) {
            setStartCount(context, NEVER_SHOW_COUNT);
        }
    }


    public static void goToMarket(Context context) {
        try {
            Uri marketUri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            // NEW_TASK lets a context that is not an Activity start the store activity.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(marketIntent);
        } catch (Exception e) {
            Toast.makeText(context, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public static int getStartCount(Context context) {
        return context.getSharedPreferences("persistence", Context.MODE_PRIVATE).getInt("startCount", 0);
    }

    public static void setStartCount(Context context, int startCount) {
        context.getSharedPreferences("persistence", Context.MODE_PRIVATE).edit().putInt("startCount", startCount).apply();
    }
}
