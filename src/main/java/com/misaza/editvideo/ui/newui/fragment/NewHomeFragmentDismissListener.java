/*
 * Stateless dialog button listener that only dismisses; the home page's permission dialog uses its
 * single shared instance as the negative button.
 */
package com.misaza.editvideo.ui.newui.fragment;

import android.content.DialogInterface;

final class NewHomeFragmentDismissListener implements DialogInterface.OnClickListener {

    public static final NewHomeFragmentDismissListener INSTANCE = new NewHomeFragmentDismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
